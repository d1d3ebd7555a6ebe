/*
 * Standalone contract, not an IBaseView, giving three password fields and a modify call taking two
 * of them.
 */
package com.dalvetia.p3.ui.interfaces;

public interface IModyfyPswView {

		
	String getOriginal();
	
	String getNewPsw();
	
	String getSurePsw();
	
	void modify(String original,String newPsw);
}
