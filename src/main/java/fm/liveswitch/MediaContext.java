/*
 * Read-only view of a media context's index, readiness, platform details and crypto provider.
 */
package fm.liveswitch;

public interface MediaContext {

	int getIndex();

	boolean isEnabled();

	CpuArchitecture getArchitecture();

	Platform getContext();

	TargetLanguage getLanguage();

	CryptoProvider getCryptoProvider();

	boolean isReady();
}
