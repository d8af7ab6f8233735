package com.draleren.filechooser;

import java.io.File;

/**
 * An object of this type is passed as a parameter to the constructor.
 * It allows subscribers to choose which items should or should not be checkable.
 * Implementers will need to implement the accept method.
 * 
 */
public interface FileAcceptor {

	/**
	 * True shows the row's checkbox, false hides it; this is asked on every bind.
	 */
	boolean accept(int position, File item);
}
