package com.st.stm32cube.ide.mcu.build.registry;

import org.eclipse.core.runtime.CoreException;

/**
 * <p>The build performance provider interface.</p>
 *
 */
public interface IMCUBuildPerformanceDefaultProvider {
	
	/**
	 * <p>Test if parallel build is enabled.</p>
	 * @return the test
	 * @throws CoreException 
	 */
	public boolean isParallelBuildEnabled() throws CoreException;	
	
	/**
	 * <p>Test if optimal parallel build is enabled.</p>
	 * @return the test
	 * @throws CoreException 
	 */
	public boolean isOptimalParallelBuildEnabled() throws CoreException;
	
	/**
	 * <p>Test if parallel build job count is enabled.</p>
	 * @return the test
	 * @throws CoreException 
	 */
	public boolean isParallelBuildJobCountEnabled() throws CoreException;
	
	/**
	 * <p>Get parallel build job count.</p>
	 * @return the parallel build job
	 * @throws CoreException
	 */
	public String getParallelBuildJobCount() throws CoreException;
	
	/**
	 * <p>Test if parallel build unlimited job count is enabled.</p>
	 * @return the test
	 * @throws CoreException 
	 */
	public boolean isParallelBuildUnlimitedJobCountEnabled() throws CoreException;
}
