package com.st.stm32cube.ide.mcu.build.core;

import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildPerformanceDefaultProvider;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

/**
 * MCU ParallelBuildPreferences defaults provider implementation.
 *
 */
public class MCUPerformanceDefaultProvider implements IMCUBuildPerformanceDefaultProvider{

	/**
	 * Defaults for build performance definition.
	 */
	public MCUPerformanceDefaultProvider() {
	}

	/**
	 * None of the built-in defaults actually throw CoreException; the clause only follows the
	 * interface.
	 */
	@Override
	public boolean isParallelBuildEnabled() throws CoreException {
		
		// By default parallel build is always enabled 
		return true;
	}

	@Override
	public boolean isOptimalParallelBuildEnabled() throws CoreException {
			
		// By default optimal parallel build is always enabled 
		return true;
	}

	@Override
	public boolean isParallelBuildJobCountEnabled() throws CoreException {
			
		// By default specific parallel build job count is never enabled
		return false;
	}

	/**
	 * Example: 8 processors give "7" on macOS and "8" elsewhere. A single processor stays "1" on
	 * every OS, so the count never reaches zero.
	 */
	@Override
	public String getParallelBuildJobCount() throws CoreException {
		
		// By default parallel build job count is the available processors number ...
		int buildJobcount = Runtime.getRuntime().availableProcessors();
		
		// ... minus one on multi-core macOS machines
		if (buildJobcount > 1 && Platform.getOS().equals(Platform.OS_MACOSX))
			buildJobcount--;
		
		return Integer.toString(buildJobcount);		
	}
	
	@Override
	public boolean isParallelBuildUnlimitedJobCountEnabled() throws CoreException {
		
		// By default unlimited parallel build job count is never enabled
		return false;
	}
}
