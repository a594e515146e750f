package com.st.stm32cube.ide.mcu.build.core;

import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildDialectDefaultProvider;

/**
 * MCU Dialectpreferences defaults provider implementation.
 *
 */
public class MCUDialectDefaultProvider implements IMCUBuildDialectDefaultProvider{	
	
	/**
	 * Defaults for C dialect option definition.
	 */
	public MCUDialectDefaultProvider() {
	}

	/**
	 * The built-in default requests no dialect identifier; both methods always return the empty
	 * string.
	 */
	@Override
	public String isCDialectCProjectMustBeChanged() {
		
		// Return empty string by default
		return ""; //$NON-NLS-1$
	}

	@Override
	public String isCPPDialectCPPProjectMustBeChanged() {
		
		// Return empty string by default
		return ""; //$NON-NLS-1$
	}
}
