/* Stand-in for ST's tool-chain plug-in (see README): finds the tool-chain a configuration uses. */
package com.st.stm32cube.ide.mcu.toolchain;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;

public class ToolChainHelper {
	private static final List<IToolChainInfoProvider> PROVIDERS = List.of(new GnuToolsForStm32());

	public static List<IToolChainInfoProvider> getToolChainInfoProviders() {
		return PROVIDERS;
	}

	/** @return the tool-chain of that id, or null */
	public static IToolChainInfo getToolChainInfoFromIntId(String id) {
		for (IToolChainInfoProvider provider : PROVIDERS) {
			if (provider.getToolChainInfo().getId().equals(id))
				return provider.getToolChainInfo();
		}
		return null;
	}

	/** @return the tool-chain the configuration was set up with, else the default one */
	public static IToolChainInfo getToolChainInfo(IConfiguration config) {
		IOption type = config.getToolChain().getOptionBySuperClassId(GnuToolsForStm32.TOOLCHAIN_OPTION + "type"); //$NON-NLS-1$
		IToolChainInfo info = type == null ? null : getToolChainInfoFromIntId(String.valueOf(type.getValue()));
		return info != null ? info : PROVIDERS.get(0).getToolChainInfo();
	}
}
