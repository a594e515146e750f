/* Stand-in for ST's project creation plug-in (see README). */
package com.st.stm32cube.common.projectcreation.core;

public enum ProjectLanguageEnum {
	C, CPP
}
