/*
 * Serializable base for a plan that downloads and can stop; viktoria is transient, so it is null
 * after deserialization and must be set again.
 */
package de.selterex.viktoriaapp.content;

import java.io.Serializable;

public abstract class ViktoriaPlan implements Serializable {
	private static final long serialVersionUID = -8087931325216343829L;
	
	public transient Viktoria viktoria;

	public abstract void download();

	public abstract void stopDownload();
}
