/* Stand-in for ST's tool-chain plug-in (see README): the GNU tools for STM32 and their build definitions. */
package com.st.stm32cube.ide.mcu.toolchain;

public interface IToolChainInfoProvider {
	IToolChainInfo getToolChainInfo();
}
