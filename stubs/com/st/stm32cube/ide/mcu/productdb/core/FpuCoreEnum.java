/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

public enum FpuCoreEnum {
	None("none"), FPV4_SP_D16("fpv4-sp-d16"), FPV5_D16("fpv5-d16"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String value;

	private FpuCoreEnum(String value) {
		this.value = value;
	}

	/** @return the FPU's name as the compiler's -mfpu takes it */
	@Override
	public String toString() {
		return value;
	}
}
