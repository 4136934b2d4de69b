package be.belrarex.ehealth.tsa.business.service.support;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import org.bouncycastle.tsp.TimeStampToken;

/**
 * Three routes to the same result. XML text is parsed into a SignResponse, a SignResponse yields
 * its RFC 3161 token bytes, and the bytes are decoded into a Bouncy Castle TimeStampToken. Each
 * route reports a token that cannot be decoded as 1007, and each has its own code for missing
 * input.
 */
public interface TimeStampTokenExtractor {

    /**
     * 
     * @param timestampResponseOnXML the XML response that was given by the timestampservice
     * @return timestampToken: decoded base64encoded token included in the {@code timestampResponseOnXML}  
     * 
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1063} 
     *         if {@code timestampResponseOnXML} is {@code null} or blank
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1007} 
     *         if there was a problem parsing the xmlContent to create the TimeStampToken
     */
    TimeStampToken extract(String timestampResponseOnXML);

    /**
     * 
     * @param signResponse the {@link SignResponse} coming from the timestampservice
     * @return timestampToken: decoded base64encoded token included in the {@code signResponse}  
     * 
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1011} 
     *         if {@code signResponse} is {@code null}
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1007} 
     *         if there was a problem parsing the token to create the TimeStampToken
     */
    TimeStampToken extract(SignResponse signResponse);

    /**
     * 
     * @param binaryTimeStampToken the binary presentation of an RFC 3161 timestamp token
     * @return timestampToken: the token built from {@code binaryTimeStampToken}  
     * 
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1005} 
     *         if {@code binaryTimeStampToken} is {@code null} or empty
     * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1007} 
     *         if there was a problem parsing the binary token to create the TimeStampToken
     */
    TimeStampToken extract(byte[] binaryTimeStampToken);

}
