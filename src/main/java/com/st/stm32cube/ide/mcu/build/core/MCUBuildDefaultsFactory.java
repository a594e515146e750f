package com.st.stm32cube.ide.mcu.build.core;

import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildDialectDefaultProvider;
import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildPerformanceDefaultProvider;
import com.st.stm32cube.ide.mcu.build.registry.MCUBuildRegistry;

/**
 * Build defaults factory.
 *
 */
public class MCUBuildDefaultsFactory {
	
	/**
	 * Getter for build dialect defaults provider.
	 * @return the build dialect defaults provider
	 */
	public static IMCUBuildDialectDefaultProvider createBuildDialectDefaultProvider() {
		
		// A provider contributed through the registry wins. The built-in default is created, as a
		// new instance per call, only when none was contributed.
		IMCUBuildDialectDefaultProvider buildDialectDefaultProvider = MCUBuildRegistry.getInstance().getBuildDialectDefaultProvider();
		if (buildDialectDefaultProvider != null) {
			return buildDialectDefaultProvider;
		}
		return new MCUDialectDefaultProvider();
	}
	
	/**
	 * Getter for build performance defaults provider.
	 * @return the property override build performance defaults provider
	 */
	public static IMCUBuildPerformanceDefaultProvider createBuildPerformanceDefaultProvider() {
		
		// Same rule as the dialect provider: a contributed provider first, otherwise a fresh
		// built-in default.
		IMCUBuildPerformanceDefaultProvider buildPerformanceDefaultProvider = MCUBuildRegistry.getInstance().getBuildPerformanceDefaultProvider();
		if (buildPerformanceDefaultProvider != null) {
			return buildPerformanceDefaultProvider;
		}
		
		return new MCUPerformanceDefaultProvider();
	}	

}
