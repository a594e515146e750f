package com.st.stm32cube.ide.mcu.build.registry;

/**
 * <p>The build setup utilities mode provider interface.</p>
 *
 */
public interface IMCUBuildSetupUtilitiesModeProvider {

	/**
	 * <p>Build setup utilities modes.</p>
	 */
	public enum BuildSetupUtilitiesMode {
		TOOLCHAIN_BINARIES_LESS
	}

	/**
	 * <p>Get the build setup utilities mode.</p>
	 * @return the mode, or null for the default one
	 */
	public BuildSetupUtilitiesMode getMode();
}
