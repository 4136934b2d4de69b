package be.belrarex.ehealth.tsa.business.service.support;

import oasis.names.tc.dss._1_0.core.schema.SignResponse;

/**
 * Checks that a SignResponse from the timestamp authority is well formed and that its token covers
 * exactly the bag bytes sent for signing.
 */
public interface ResponseValidator {

	/**
	 * Evaluates a SignResponse coming from the timestamp authority 
	 * 
	 * @param signResponse this is the response from the timestamp authority service
	 * @param bagContentThatHasBeenSigned will be used to check if this content is matching with the content coming
	 *        from the signResponse
	 *
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1011} if {@code signResponse} is {@code null}.
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1012} if {@code bagContentThatHasBeenSigned} is {@code null}.
	 * @throws TimeStampException with {@link TimeStampException#getCode()} = {@code 1013} if {@code bagContentThatHasBeenSigned} is {@code empty}.
	 */
	void validate(SignResponse signResponse, byte[] bagContentThatHasBeenSigned);

}
