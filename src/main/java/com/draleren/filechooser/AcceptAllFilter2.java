package com.draleren.filechooser;

import java.io.File;

/**
 * Default filter that shows a checkbox on every row.
 */
class AcceptAllFilter2 implements FileAcceptor {
	@Override
	public boolean accept(int position, File item) { return true; }
}
