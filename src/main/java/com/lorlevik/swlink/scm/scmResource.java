/*
 * Supplies the SCM package's messages as key and text pairs; its one entry is the error shown when
 * content cannot be downloaded from an SCM adapter.
 */
package com.lorlevik.swlink.scm;

import java.util.ListResourceBundle;

/**
 * Messages of the SCM package.
 */
public final class scmResource extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		return new Object[][] {
			{ "CONTENT_DOWNLOAD_ERROR", "Unable to download the content from the SCM adapter." },
		};
	}
}
