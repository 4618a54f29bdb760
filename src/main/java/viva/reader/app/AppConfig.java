/*
 * Edition name constants; EDITION is set to the release edition, and DelayedInitTask checks it to
 * decide on release-only setup.
 */
package viva.reader.app;

public class AppConfig {
	public static final String EDITION_RELEASE = "release_edition";
	public static final String EDITION = EDITION_RELEASE;
	public static final String EDITION_DEV = "dev_edition";
	public static final String EDITION_TEST = "test_edition";

}
