/*
 * Defines seven build optimization levels, maps each to the compiler option value that a toolchain
 * supplies for C or C++, and parses level names back. toString returns each constant's name, and
 * fromString accepts those names in any letter case, so the two round-trip. Debug is the default
 * level.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import com.st.stm32cube.common.projectcreation.core.ProjectLanguageEnum;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;

import java.util.Locale;

public enum BuildOptimizationLevelEnum {

	None, Optimize, More, Most, Debug, Size, Speed;
	
	/**
	 * Debug is also the level whose value the switch default branches return.
	 */
	public static BuildOptimizationLevelEnum getDefault() {
		return Debug;
	}

	@Override
	public String toString() {
		switch(this) {
			case None: return "None";
			case Optimize: return "Optimize";
			case More: return "More";
			case Most: return "Most";	
			case Debug: return "Debug";
			case Size: return "Size";
			case Speed: return "Speed";
		}
		return super.toString();
	}
	
	/**
	 * Picks the toolchain getter that matches this level and the language. For example, Size with
	 * C calls the C Os getter, and Speed with CPP calls the C++ Ofast getter.
	 */
	public String getToolCompilerOptimizationlevelValue(IToolChainInfo toolchainInfo, ProjectLanguageEnum language) {
		if(ProjectLanguageEnum.C.equals(language))
			switch(this) {
				case None: return toolchainInfo.getToolCCompilerOptimizationlevelValueO0();
				case Optimize: return toolchainInfo.getToolCCompilerOptimizationlevelValueO1();
				case More: return toolchainInfo.getToolCCompilerOptimizationlevelValueO2();
				case Most: return toolchainInfo.getToolCCompilerOptimizationlevelValueO3();	
				case Debug: return toolchainInfo.getToolCCompilerOptimizationlevelValueOg();
				case Size: return toolchainInfo.getToolCCompilerOptimizationlevelValueOs();
				case Speed: return toolchainInfo.getToolCCompilerOptimizationlevelValueOfast();				
				default: return getDefault().getToolCompilerOptimizationlevelValue(toolchainInfo, language);		
			}
		else
			if(ProjectLanguageEnum.CPP.equals(language))
				switch(this) {
					case None: return toolchainInfo.getToolCppCompilerOptimizationlevelValueO0();
					case Optimize: return toolchainInfo.getToolCppCompilerOptimizationlevelValueO1();
					case More: return toolchainInfo.getToolCppCompilerOptimizationlevelValueO2();
					case Most: return toolchainInfo.getToolCppCompilerOptimizationlevelValueO3();	
					case Debug: return toolchainInfo.getToolCppCompilerOptimizationlevelValueOg();
					case Size: return toolchainInfo.getToolCppCompilerOptimizationlevelValueOs();
					case Speed: return toolchainInfo.getToolCppCompilerOptimizationlevelValueOfast();				
					default: return getDefault().getToolCompilerOptimizationlevelValue(toolchainInfo, language);		
				}				
		
		// Reached only when the language is neither C nor CPP, null included. Null cannot throw
		// here, because equals is called on the enum constant.
		return null;
	}
	
	/**
	 * A null, empty or unmatched name throws IllegalArgumentException. Otherwise "SIZE" is
	 * lowercased to "size" and returns Size.
	 */
	public static BuildOptimizationLevelEnum fromString(String optimizationLevel) {
		if(optimizationLevel != null && !optimizationLevel.isEmpty()) {
			// Locale.ENGLISH makes the lowercasing ignore the default locale, so under a Turkish
			// locale "NONE" still becomes "none".
			switch(optimizationLevel.toLowerCase(Locale.ENGLISH)) {
				case "none": return None;
				case "optimize": return Optimize;
				case "more": return More;
				case "most": return Most;	
				case "debug": return Debug;
				case "size": return Size;
				case "speed" : return Speed;
			}
		}
		throw new IllegalArgumentException("Unknown build optimization level: " + optimizationLevel);
	}
}
