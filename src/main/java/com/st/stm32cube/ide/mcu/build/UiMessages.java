/*
 * Holds the build plug-in's user-facing texts as public static String fields that Eclipse NLS
 * fills once, when the class is first loaded. Callers read a field such as the null-project error
 * text directly; nothing calls a method on this class.
 */
package com.st.stm32cube.ide.mcu.build;

import org.eclipse.osgi.util.NLS;

/**
 * MCU Build plugin messages.
 *
 */
public class UiMessages extends NLS {
	/**
	 * NLS resolves this base name to messages.properties, plus locale variants such as
	 * messages_fr.properties, in this same package.
	 */
	private static final String BUNDLE_NAME = "com.st.stm32cube.ide.mcu.build.messages"; //$NON-NLS-1$

	/**
	 * Each field is matched to the properties key spelled exactly like its name; a key missing
	 * from the bundle leaves NLS to put a "missing message" text in the field instead.
	 */
	public static String BuildSetup_BinaryType_Executable_Key;
	public static String BuildSetup_BinaryType_Executable_Label;
	public static String BuildSetup_BinaryType_StaticLibrary_Key;
	public static String BuildSetup_BinaryType_StaticLibrary_Label;
	public static String BuildSetup_ConfigurationRef_Error_Text;
	public static String BuildSetup_EmptyCmdPath_Error_Text;
	public static String BuildSetup_NonCdtProject_Error_Text;
	public static String BuildSetup_NonSupportedArtifactType_Error_Text;
	public static String BuildSetup_NullBoard_Error_Text;
	public static String BuildSetup_NullBuildInfo_Error_Text;
	public static String BuildSetup_NullCmdPath_Error_Text;
	public static String BuildSetup_NullConfiguration_Error_Text;
	public static String BuildSetup_NullCore_Error_Text;
	public static String BuildSetup_NullDefaults_Error_Text;
	public static String BuildSetup_NullExcludeCol_Error_Text;
	public static String BuildSetup_NullExcludeResource_Error_Text;
	public static String BuildSetup_NullInToolchain_Error_Text;
	public static String BuildSetup_NullIncludePathCol_Error_Text;
	public static String BuildSetup_NullLinkScript_Error_Text;
	public static String BuildSetup_NullLinkedAdditionalObjectPathCol_Error_Text;
	public static String BuildSetup_NullLinkedLibraryPathCol_Error_Text;
	public static String BuildSetup_NullMcu_Error_Text;
	public static String BuildSetup_NullPrefix_Error_Text;
	public static String BuildSetup_NullProject_Error_Text;
	public static String BuildSetup_NullSecureLibrary_Error_Text;
	public static String BuildSetup_NullSourceEntriesFolder_Error_Text;
	public static String BuildSetup_NullSymbolCol_Error_Text;
	public static String BuildSetup_UnsupportedBuildArtefactType_Error_Text;

	static {
		// Runs before any field is first read, so callers never see the fields still null.
		NLS.initializeMessages(BUNDLE_NAME, UiMessages.class);
	}

	/**
	 * No instance is ever made; every member is reached statically.
	 */
	private UiMessages() {
	}
}
