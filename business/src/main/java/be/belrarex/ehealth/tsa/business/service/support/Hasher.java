package be.belrarex.ehealth.tsa.business.service.support;

/**
 * The {@link Hasher} should 
 * <ol>
 * <li>be able to generate a unique representation of {@link Journal}s</li>
 * <li>generate identical value every time it is asked again</li> 
 * </ol>
 */
public interface Hasher<T> {

	/**
	 * Algorithm strings are standard MessageDigest names. SHA-256 is the only digest offered.
	 */
	enum Digest {
		SHA_256("SHA-256");

		private String algorithm;

		private Digest(String algorithm) {
			this.algorithm = algorithm;
		}

		public String getAlgorithm() {
			return algorithm;
		}
	}

	public String hash(T t);
	
	public Digest getDigest();

}
