/* Stand-in for ST's logger plug-in messages (see README). */
package com.st.stm32cube.common.logger;

public class UiMessages {
	public static String ContributionError_SingleSupportedOnly_Text = "Only a single contribution is supported to %s: the others are ignored"; //$NON-NLS-1$
}
