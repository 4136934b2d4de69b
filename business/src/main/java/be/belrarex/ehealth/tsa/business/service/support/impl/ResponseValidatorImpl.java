/*
 * Validates a timestamp authority's sign response against the bag bytes that were sent for
 * signing. First the arguments are checked: a null response, null content and empty content raise
 * 1011, 1012 and 1013. The structure check then walks from the signature object to the timestamp
 * to the RFC 3161 token bytes, and raises 1010, 1009 or 1006 at the first missing link. Only after
 * that is the token extracted and checked against the content. This order matters because
 * extraction dereferences that same chain without checking it.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import be.ehealth.technicalconnector.validator.TimeStampValidator;
import be.ehealth.technicalconnector.validator.impl.TimeStampValidatorFactory;
import be.belrarex.ehealth.tsa.business.service.support.ResponseValidator;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampTokenExtractor;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss._1_0.core.schema.Timestamp;

import org.bouncycastle.tsp.TimeStampToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseValidatorImpl implements ResponseValidator {

    private static final Logger log = LoggerFactory.getLogger(ResponseValidatorImpl.class);

    private TimeStampTokenExtractor tokenExtractor;

    public ResponseValidatorImpl(TimeStampTokenExtractor tokenExtractor) {
        Assert.ifNull(tokenExtractor)
              .raise(Error.BUS_1049);
        this.tokenExtractor = tokenExtractor;
    }

    @Override
    public void validate(SignResponse signResponse, byte[] bagContentThatHasBeenSigned) {
        Assert.ifNull(signResponse)
              .raise(Error.BUS_1011);
        Assert.ifNull(bagContentThatHasBeenSigned)
              .raise(Error.BUS_1012);
        Assert.ifEmpty(bagContentThatHasBeenSigned)
              .raise(Error.BUS_1013);

        log.info("Validates the validator");
        validate(signResponse);
        log.info("\t Response structure is valid");

        TimeStampToken token = tokenExtractor.extract(signResponse);
        validate(bagContentThatHasBeenSigned, token);
        log.info("\t Response is valid");
    }

    /**
     * Validates the timestamp token against the content that has been signed.
     */
    private void validate(byte[] requestMessageImprint, TimeStampToken token) {
        // Any exception from the timestamp validator is turned into 801, so callers see a single
        // error code for every token mismatch or validation failure.
        Assert.ifException(() -> {
            TimeStampValidator validator = TimeStampValidatorFactory.getInstance();
            validator.validateTimeStampToken(requestMessageImprint, token);
        }).raise(Error.BUS_801);
    }

    /**
     * Only the presence of the token bytes is checked here; their contents are first read during
     * extraction.
     */
    private void validate(SignResponse signResponse) {
        SignatureObject signatureObject = signResponse.getSignatureObject();

        Assert.ifNull(signatureObject)
              .raise(Error.BUS_1010);

        Timestamp timestamp = signatureObject.getTimestamp();

        Assert.ifNull(timestamp)
              .raise(Error.BUS_1009);

        byte[] rfc3161TimeStampToken = timestamp.getRFC3161TimeStampToken();

        Assert.ifNull(rfc3161TimeStampToken)
              .raise(Error.BUS_1006);

    }
}
