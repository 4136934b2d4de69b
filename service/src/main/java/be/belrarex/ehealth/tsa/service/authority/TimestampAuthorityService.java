/*
 * Sends content to the timestamp authority and returns the DSS SignResponse it gets back.
 */
package be.belrarex.ehealth.tsa.service.authority;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

public interface TimestampAuthorityService {

    String SERVICE_NAME = "Timestamp Authority";

    SignResponse sendRequest(byte[] content) throws Exception;
}
