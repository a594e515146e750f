package com.st.stm32cube.ide.mcu.build;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildSetupUtilitiesModeProvider;
import com.st.stm32cube.ide.mcu.build.registry.MCUBuildRegistry;
import com.st.stm32cube.ide.mcu.externaltools.MCUExternalToolsPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * MCU Build plugin core class.
 *
 */
public class MCUBuildPlugin extends Plugin {
	public static final String PLUGIN_ID = "com.st.stm32cube.ide.mcu.build"; //$NON-NLS-1$
	
 	private static MCUBuildPlugin plugin;
	
	public static final String DEBUG_BUILD_CONFIGURATION = PLUGIN_ID+"/build_configuration";//$NON-NLS-1$

	/**
	 * Class constructor.
	 */
	public MCUBuildPlugin() {
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// Assigned before super.start so getDefault() already returns this instance while the
		// bundle starts.
		plugin = this;
		
		super.start(context);				
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() returns null from the moment stopping begins.
		// isDebuggingStatic and debugLog require a started plugin.
		plugin = null;
		
		super.stop(context);
	}

	/**
	 * Getter for plugin instance.
	 * @return the plugin instance
	 */
	public static MCUBuildPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns plugin unique identifier.
	 * @return the plugin unique identifier
	 */
	public static String getUniqueIdentifier() {
		// Falls back to the constant while the plugin is not started, so callers always get an
		// identifier.
		if (getDefault() == null) {
 			return PLUGIN_ID; 
 		}
		return getDefault().getBundle().getSymbolicName();
	}
	
	/**
	 * <p> Get the plugin debugging mode.</p>
	 * @return - the plugin debugging mode
	 */
	public static boolean isDebuggingStatic() {
		return getDefault().isDebugging();
	}

	/**
	 * Getter for plugin configuration location.
	 * <p>The method creates the desired location if it's missing the plug-in location.</p>
	 * @return the plugin configuration location the file refers to
	 */	
	public static File getPluginConfigurationLocation(){
 		
 		// Obtain the platform configuration location
 		String confLoc = Platform.getConfigurationLocation().getURL().getPath();
 		
 		// Create the plug-in related configuration location file structure
 		File plugConfLoc = new File(confLoc,PLUGIN_ID);
 		
 		// Creates the folder only when the platform configuration directory already exists. The
 		// mkdirs result is not checked, so the returned file may not exist on disk.
 		if (plugConfLoc.getParentFile().isDirectory() && !plugConfLoc.exists())
 			plugConfLoc.mkdirs();
 		
 		return plugConfLoc;
 	}
	
 	/**
 	 * Getter for make location.
 	 * @return the make location
	 * @throws URISyntaxException 
	 * @throws InterruptedException 
	 * @throws IllegalArgumentException 
	 * @throws OperationCanceledException 
	 * @throws IOException 
 	 */
	public static String getMakeLocation() throws URISyntaxException, IOException, OperationCanceledException, IllegalArgumentException, InterruptedException {
		
		// In TOOLCHAIN_BINARIES_LESS mode no make location is given and callers receive null.
		// Without a mode provider the call always goes to the external tools plugin.
		if (MCUBuildRegistry.getInstance().getBuildSetupUtilitiesModeProvider() != null && 
				IMCUBuildSetupUtilitiesModeProvider.BuildSetupUtilitiesMode.TOOLCHAIN_BINARIES_LESS.equals(MCUBuildRegistry.getInstance().getBuildSetupUtilitiesModeProvider().getMode())) {
			return null;
		}
	    
		return MCUExternalToolsPlugin.getMakeLocation();
		
 	}	

	/**
	 * Debugging log method.
	 * @param debugOption the debug option that must be enabled
	 * @param message the message to log
	 */
	public static void debugLog(String debugOption, String message){
		// Logs only when plugin debugging is on and the named option reads "true", ignoring case.
		if (getDefault().isDebugging()) {
			String opt=Platform.getDebugOption(debugOption);			
			if (Boolean.TRUE.toString().equalsIgnoreCase(opt)){
				MCULoggerPlugin.log(new Status(Status.INFO, PLUGIN_ID, message));			
			}
		}
	}

}
