/*
 * Builds RFC 3161 timestamp tokens from three inputs: the XML text of a sign response, a parsed
 * sign response, or raw token bytes. The XML path parses the text and hands the token bytes to
 * TimestampUtil. The parsed-response path instead passes its token bytes to the binary extractor.
 * The two paths decode the bytes differently, but both map parsing failures to 1007.
 */
package be.belrarex.ehealth.tsa.business.service.support.impl;

import be.ehealth.technicalconnector.service.timestamp.TimestampUtil;
import be.belrarex.ehealth.tsa.business.service.support.TimeStampTokenExtractor;
import be.belrarex.ehealth.tsa.error.assertion.Assert;
import be.belrarex.ehealth.tsa.error.support.Error;
import be.belrarex.ehealth.tsa.error.xcp.TimeStampException;
import be.belrarex.ehealth.tsa.xml.XmlParser;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.tsp.TimeStampToken;

public class TimeStampTokenExtractorImpl implements TimeStampTokenExtractor {

	private XmlParser xmlParser;

	public TimeStampTokenExtractorImpl(XmlParser xmlParser) {
		Assert.ifNull(xmlParser).raise(Error.BUS_1022);
		this.xmlParser = xmlParser;
	}

	@Override
	public TimeStampToken extract(String timestampResponseOnXML) {
		// The blank check runs before parsing, so null or whitespace-only XML raises 1063 rather
		// than a parser error.
		Assert.ifBlank(timestampResponseOnXML).raise(Error.BUS_1063);

		SignResponse response = xmlParser.stringToObject(timestampResponseOnXML);
		try {
			// This try block also catches any failure while walking from the response to the token
			// bytes, for example a missing timestamp, and reports it as 1007.
			return TimestampUtil.getTimeStampToken(response.getSignatureObject()
														   .getTimestamp()
														   .getRFC3161TimeStampToken());
		} catch (Exception e) {
			throw new TimeStampException(Error.BUS_1007, e);
		}

	}
	
	@Override
	public TimeStampToken extract(SignResponse signResponse) {
		Assert.ifNull(signResponse).raise(Error.BUS_1011);
		// A null response raises 1011. Empty token bytes then raise 1005 in the binary extractor.
		return extract(signResponse.getSignatureObject()
								   .getTimestamp()
								   .getRFC3161TimeStampToken());
	}


	@Override
	public TimeStampToken extract(byte[] binaryTimeStampToken) {
		
		Assert.ifEmpty(binaryTimeStampToken).raise(Error.BUS_1005);
		
		// The bytes are read as a CMS ContentInfo, the structure that wraps an RFC 3161 token.
		// A failure in reading them or in the TimeStampToken constructor is mapped to 1007.
		try {
			ContentInfo contentInfo = ContentInfo.getInstance(binaryTimeStampToken);
			return new TimeStampToken(contentInfo);
		} catch (Exception e) {
			throw new TimeStampException(Error.BUS_1007, e);
		}
	}

}
