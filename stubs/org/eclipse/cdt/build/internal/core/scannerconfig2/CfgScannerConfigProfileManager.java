/* Stand-in for Eclipse CDT's scanner discovery (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.build.internal.core.scannerconfig2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.cdt.build.core.scannerconfig.CfgInfoContext;
import org.eclipse.cdt.build.core.scannerconfig.ICfgScannerConfigBuilderInfo2Set;
import org.eclipse.cdt.make.core.scannerconfig.IScannerConfigBuilderInfo2;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class CfgScannerConfigProfileManager {
	/** The saved info of each configuration */
	private static final Map<IConfiguration, Info> saved = new WeakHashMap<>();

	/** @return a working copy of the configuration's saved scanner discovery info */
	public static synchronized ICfgScannerConfigBuilderInfo2Set getCfgScannerConfigBuildInfo(IConfiguration cfg) {
		Map<CfgInfoContext, IScannerConfigBuilderInfo2> map = Map.of(new CfgInfoContext(cfg),
				new Info(cfg, saved.computeIfAbsent(cfg, c -> new Info(c, null))));
		return () -> map;
	}

	private static class Info implements IScannerConfigBuilderInfo2 {
		private final IConfiguration cfg;
		private boolean autoDiscoveryEnabled = true;
		private final Map<String, String> runCommands = new HashMap<>(Map.of("specsFile", "gcc")); //$NON-NLS-1$ //$NON-NLS-2$

		Info(IConfiguration cfg, Info base) {
			this.cfg = cfg;
			if (base != null) {
				autoDiscoveryEnabled = base.autoDiscoveryEnabled;
				runCommands.putAll(base.runCommands);
			}
		}

		@Override
		public boolean isAutoDiscoveryEnabled() {
			return autoDiscoveryEnabled;
		}

		@Override
		public void setAutoDiscoveryEnabled(boolean enabled) {
			autoDiscoveryEnabled = enabled;
		}

		@Override
		public String getProviderRunCommand(String providerId) {
			return runCommands.get(providerId);
		}

		@Override
		public void setProviderRunCommand(String providerId, String command) {
			runCommands.put(providerId, command);
		}

		@Override
		public void save() {
			synchronized (CfgScannerConfigProfileManager.class) {
				// The copy is kept only in this weak map, so it is lost once the configuration is
				// unreachable; Eclipse CDT instead writes the info into the project's stored
				// settings.
				saved.put(cfg, new Info(cfg, this));
			}
		}
	}
}
