package com.st.stm32cube.ide.mcu.build.registry;

/**
 * <p>The build provider interface.</p>
 *
 */
public interface IMCUBuildDialectDefaultProvider {

	/**
	 * <p>Test if C dialect C project must be changed.</p>
	 * <p>C dialect string identifier must be returned as long as C project must be changed.</p>	
	 * @return the test and if the case the new C dialect string identifier
	 */
	public String isCDialectCProjectMustBeChanged();
	
	/**
	 * <p>Test if C++ dialect C++ project must be changed.</p>
	 * <p>C++ dialect string identifier must be returned as long as C++ project must be changed.</p>	
	 * @return the test and if the case the new C++ dialect string identifier
	 */
	public String isCPPDialectCPPProjectMustBeChanged();	
}
