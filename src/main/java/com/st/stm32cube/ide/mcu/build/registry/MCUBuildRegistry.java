/*
 * Lazily builds one shared registry that reads three Eclipse extension points once, at first use,
 * and keeps the provider objects they contribute. Build-defaults contributions yield at most one
 * dialect provider and one performance provider, the utilities-mode point yields at most one mode
 * provider, and the options point yields every generator that could be created. Callers read the
 * results through the getters and fall back when a field is null: MCUBuildDefaultsFactory
 * substitutes its built-in providers, and MCUBuildPlugin.getMakeLocation uses the external tools
 * make location.
 */
package com.st.stm32cube.ide.mcu.build.registry;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.logger.UiMessages;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IOptionDefaultValueGenerator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Build contributions registry facility.
 * 
 *
 */
public class MCUBuildRegistry {
	
	// Singleton
	private static MCUBuildRegistry instance = null;
	
	// Defaults providers reference
	private IMCUBuildDialectDefaultProvider buildDialectDefaultProvider;
	/**
	 * Stays null unless a ParallelBuildPreferences element was created successfully.
	 */
	private IMCUBuildPerformanceDefaultProvider buildPerformanceDefaultProvider;
	/**
	 * Stays null unless a Mode element was contributed; getMakeLocation then never takes its
	 * binaries-less branch.
	 */
	private IMCUBuildSetupUtilitiesModeProvider buildSetupUtilitiesModeProvider;	
	/**
	 * Unlike the single-provider fields, this collects every generator that was created, and the
	 * getter hands out this same set.
	 */
	private Set<IOptionDefaultValueGenerator> optionsDefaultGeneratorSet = new HashSet<IOptionDefaultValueGenerator>();

	/**
	 * <p> Getter for Registry.</p>
	 * @return - the built build registry
	 */
	public static MCUBuildRegistry getInstance(){
		// The first call runs all the extension loading in the constructor; later calls reuse the
		// stored instance, so contributions are read only once.
		if(instance == null){
			instance = new MCUBuildRegistry();		
		}
		return instance;
	}
	
	/** 
     * Constructor.
     * <p>Finds and loads configured extensions. </p>
     */
	private MCUBuildRegistry() {
		
		// Load extensions
		loadDefaultsExtensions();
		// Each loader reads its own extension point and writes only its own fields, so the order
		// of these three calls does not change the result.
		loadUtilitiesModeExtensions();
		loadOptionsDefaultGeneratorExtensions();
    }	
	
	/**
	 * Load defaults extensions.
	 */
	private void loadDefaultsExtensions() {
		
		// Get registry
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		
		// Get the extension point
		IExtensionPoint ep = reg.getExtensionPoint(MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_DEFAULTS);
		// Dialect and performance defaults share one extension point and are told apart below by
		// element name.
		IExtension[] exts = ep.getExtensions();
		
		// Both providers are gathered into sets first so that more than one contribution can be
		// detected before one is chosen.
		Set<IMCUBuildDialectDefaultProvider> buildDialectDefaultProviderSet = new HashSet<IMCUBuildDialectDefaultProvider>();
		Set<IMCUBuildPerformanceDefaultProvider> buildPerformanceDefaultProviderSet = new HashSet<IMCUBuildPerformanceDefaultProvider>();
		
		// navigate through configuration elements lists
		for(int i =0; i < exts.length; i++) {
			IConfigurationElement[] elems = exts[i].getConfigurationElements();
			for (IConfigurationElement elem : elems)        
	        {
				if(elem.getName().equals(MCUBuildRegistryConstants.EXTENSION_ELEMENT__BUILD_DIALECT_DEFAULT)){
					try {
						// The class named by the provider attribute is created and cast to the
						// interface; a CoreException is logged and that element skipped, so
						// loading goes on with the rest.
						buildDialectDefaultProviderSet.add((IMCUBuildDialectDefaultProvider)elem.createExecutableExtension(MCUBuildRegistryConstants.EXTENSION_ELEMENT_PROVIDER__BUILD_DIALECT_DEFAULT));
					} catch (CoreException e) {
						MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(), e);	
					}					
				}
				
				if(elem.getName().equals(MCUBuildRegistryConstants.EXTENSION_ELEMENT__BUILD_PERFORMANCE_DEFAULT)){
					try {
						buildPerformanceDefaultProviderSet.add((IMCUBuildPerformanceDefaultProvider)elem.createExecutableExtension(MCUBuildRegistryConstants.EXTENSION_ELEMENT_PROVIDER__BUILD_PERFORMANCE_DEFAULT));
					} catch (CoreException e) {
						MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(), e);	
					}					
				}				
			} 
		}
		
		// We only support a single provider for preferences
		// Multiple providers will be ignored
		if(buildDialectDefaultProviderSet.size()>1){
			// The error is only logged, not thrown, so the registry is still built; the same
			// message, naming the build-defaults point, serves both the dialect and the
			// performance check.
			MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(),new CoreException(new Status(IStatus.ERROR, MCULoggerPlugin.getUniqueIdentifier(),String.format(UiMessages.ContributionError_SingleSupportedOnly_Text,MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_DEFAULTS))));
		}
		if(!buildDialectDefaultProviderSet.isEmpty()){
			// With several providers the one kept is the first in HashSet iteration order, not
			// contribution order; for example two contributions log one error and keep whichever
			// the set yields first.
			buildDialectDefaultProvider = buildDialectDefaultProviderSet.iterator().next();
		}
		
		if(buildPerformanceDefaultProviderSet.size()>1){
			MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(),new CoreException(new Status(IStatus.ERROR, MCULoggerPlugin.getUniqueIdentifier(),String.format(UiMessages.ContributionError_SingleSupportedOnly_Text,MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_DEFAULTS))));
		}
		if(!buildPerformanceDefaultProviderSet.isEmpty()){
			// If the set is empty the field keeps its null default.
			buildPerformanceDefaultProvider = buildPerformanceDefaultProviderSet.iterator().next();
		}				
	}
	
	/**
	 * Load utilities mode extensions.
	 */
	private void loadUtilitiesModeExtensions() {
		
		// Get registry
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		
		// Get the extension point
		IExtensionPoint ep = reg.getExtensionPoint(MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_UTILITIES_MODE);
		IExtension[] exts = ep.getExtensions();
		
		Set<IMCUBuildSetupUtilitiesModeProvider> buildSetupUtilitiesModeProviderSet = new HashSet<IMCUBuildSetupUtilitiesModeProvider>();
		
		// navigate through configuration elements lists
		for(int i =0; i < exts.length; i++) {
			IConfigurationElement[] elems = exts[i].getConfigurationElements();
			for (IConfigurationElement elem : elems)        
	        {
				// Elements with any other name under this point are ignored.
				if(elem.getName().equals(MCUBuildRegistryConstants.EXTENSION_ELEMENT__BUILD_UTILITIES_MODE)){
					try {
						buildSetupUtilitiesModeProviderSet.add((IMCUBuildSetupUtilitiesModeProvider)elem.createExecutableExtension(MCUBuildRegistryConstants.EXTENSION_ELEMENT_PROVIDER__BUILD_UTILITIES_MODE));
					} catch (CoreException e) {
						MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(), e);	
					}					
				}
			} 
		}
		
		// We only support a single utilities mode provider
		// Multiple providers will be ignored
		if(buildSetupUtilitiesModeProviderSet.size()>1){
			// As with the defaults, extra mode providers only cause a logged error.
			MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(),new CoreException(new Status(IStatus.ERROR, MCULoggerPlugin.getUniqueIdentifier(),String.format(UiMessages.ContributionError_SingleSupportedOnly_Text,MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_UTILITIES_MODE))));
		}
		if(!buildSetupUtilitiesModeProviderSet.isEmpty()){
			// Only this assignment sets the mode provider, so it stays null when no Mode element
			// could be created.
			buildSetupUtilitiesModeProvider = buildSetupUtilitiesModeProviderSet.iterator().next();
		}
	}
	
	/**
	 * Load options default generator extensions.
	 */
	private void loadOptionsDefaultGeneratorExtensions() {
		
		// Get registry
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		
		// Get the extension point
		IExtensionPoint ep = reg.getExtensionPoint(MCUBuildRegistryConstants.EXTENSION_POINT_PROVIDER__BUILD_OPTIONS_DEFAULT_GENERATOR);
		IExtension[] exts = ep.getExtensions();
		
		// navigate through configuration elements lists
		for(int i =0; i < exts.length; i++) {
			IConfigurationElement[] elems = exts[i].getConfigurationElements();
			for (IConfigurationElement elem : elems)        
	        {
				if(elem.getName().equals(MCUBuildRegistryConstants.EXTENSION_ELEMENT__BUILD_OPTIONS_DEFAULT_GENERATOR)){
					try {
						// No single-provider limit applies here; each created generator is added,
						// and duplicates are folded only if the set treats them as equal.
						optionsDefaultGeneratorSet.add((IOptionDefaultValueGenerator)elem.createExecutableExtension(MCUBuildRegistryConstants.EXTENSION_ELEMENT_PROVIDER__BUILD_OPTIONS_DEFAULT_GENERATOR));
					} catch (CoreException e) {
						MCULoggerPlugin.logException(MCULoggerPlugin.getUniqueIdentifier(), e);	
					}					
				}				
			} 
		}
	}	
	
	//########################### Getters/Setters ##################################################
		
	/**
	 * Getter for build dialect default provider.
	 * @return the build dialect default provider
	 */
	public IMCUBuildDialectDefaultProvider getBuildDialectDefaultProvider() {
		// A null result makes MCUBuildDefaultsFactory return a new MCUDialectDefaultProvider,
		// whose methods both return an empty string.
		return buildDialectDefaultProvider;
	}
	
	/**
	 * Getter for build performance default provider.
	 * @return the build performance default provider
	 */
	public IMCUBuildPerformanceDefaultProvider getBuildPerformanceDefaultProvider() {
		// A null result makes MCUBuildDefaultsFactory return MCUPerformanceDefaultProvider, which
		// enables parallel build and derives the job count from available processors.
		return buildPerformanceDefaultProvider;
	}
	
	/**
	 * Getter for build utilities mode provider.
	 * @return the build utilities mode provider
	 */
	public IMCUBuildSetupUtilitiesModeProvider getBuildSetupUtilitiesModeProvider() {
		// getMakeLocation checks this for null before asking it for its mode, and returns null
		// only for the binaries-less mode.
		return buildSetupUtilitiesModeProvider;
	}

	/**
	 * Getter for options default generator provider set.
	 * @return the options default generator provider set
	 */
	public Set<IOptionDefaultValueGenerator> getOptionsDefaultGeneratorSet() {
		// The live set is returned, so changes made by a caller are seen by every later caller.
		return optionsDefaultGeneratorSet;
	}
}
