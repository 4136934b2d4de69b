/*
 * Timestamps bag content through a remote timestamp authority and writes the result back onto each
 * bag. The list overload hands each bag to the single-bag sign. That method sends the content
 * through getResponse and validates the returned SignResponse against the same content. It then
 * stores the send time, the response serialized as XML, and the generation time and serial number
 * taken from the embedded timestamp token. The constructor checks all four collaborators for null
 * and keeps them for the object's lifetime.
 */
package be.belrarex.ehealth.tsa.business.service.impl;

import static be.belrarex.ehealth.tsa.error.support.Error.*;

import be.belrarex.ehealth.tsa.business.service.Signer;
import be.belrarex.ehealth.tsa.business.service.support.ResponseValidator;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampTokenExtractor;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.model.Bag;
import be.belrarex.ehealth.tsa.service.authority.TimestampAuthorityService;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import java.sql.Timestamp;
import java.util.List;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignerImpl implements Signer {
	
	private static final Logger log = LoggerFactory.getLogger(SignerImpl.class);
	
	private TimestampAuthorityService timeStampService;
	private ResponseValidator responseValidator;
	private TimeStampTokenExtractor tokenExtractor;
	private XmlParser xmlParser;
	
	public SignerImpl(TimestampAuthorityService timeStampService, ResponseValidator validator, 
			TimeStampTokenExtractor extractor, XmlParser xmlParser) {
		Assert.ifNull(timeStampService).raise(BUS_1054);
		this.timeStampService = timeStampService;
		Assert.ifNull(validator).raise(BUS_1055);
		this.responseValidator = validator;
		Assert.ifNull(extractor).raise(BUS_1049);
		this.tokenExtractor = extractor;
		Assert.ifNull(xmlParser).raise(BUS_1022);
		this.xmlParser = xmlParser;
	}
	

	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Signer#sign(java.util.List)
	 */
	@Override
	public List<Bag> sign(List<Bag> bags) {
		// Bags are signed in list order and changed in place, so the list returned is the same
		// instance that was passed in.
		Assert.ifNull(bags).raise(BUS_1058);
		for(Bag bag : bags) {
			sign(bag);
		}
		return bags;
	}


	/* (non-Javadoc)
	 * @see be.belrarex.ehealth.tsa.business.service.Signer#sign(be.belrarex.ehealth.tsa.model.Bag)
	 */
	@Override
	public Bag sign(Bag bag) {
		Assert.ifNull(bag).raise(BUS_1029);
		long bagId = bag.getId();
		
		log.info("Signing bagId {} created at {} ",bagId, bag.getDateCreated());
		// The send time is taken before the remote call, so dateSent records when the request went
		// out, not when the response came back.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		byte[] bagContentToSign = bag.getContent();
		SignResponse signResponse = getResponse(bagId, bagContentToSign);
		
		log.info("Received validator from webservice authority call");
		// Validation runs before any setter, so if it fails with an exception the bag keeps its
		// earlier state.
		responseValidator.validate(signResponse, bagContentToSign);
		bag.setDateSent(timestamp);
		bag.setResponse(xmlParser.objectToString(signResponse));
		TimeStampTokenInfo timeStampInfo = tokenExtractor.extract(signResponse).getTimeStampInfo();
		// getGenTime gives a Date, and getTime stores it as epoch milliseconds.
		bag.setTimestampDate(timeStampInfo.getGenTime().getTime());
		// The BigInteger serial number is stored as decimal text, and VerifierImpl later passes
		// that text to the identification factory.
		bag.setTimestampId(String.valueOf(timeStampInfo.getSerialNumber()));
		return bag;
	}


	private SignResponse getResponse(long bagId, byte[] bagContentToSign) {
		try {
			return timeStampService.sendRequest(bagContentToSign);
		} catch(TimeStampException tce) {
			throw tce;
		} catch (Exception e) {
			throw new TimeStampException(BUS_1039, e, bagId);
		} 
	}



}
