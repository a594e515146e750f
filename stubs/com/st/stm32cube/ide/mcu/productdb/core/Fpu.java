/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

public class Fpu {
	private final FpuCoreEnum fpuCore;

	public Fpu(FpuCoreEnum fpuCore) {
		this.fpuCore = fpuCore;
	}

	public FpuCoreEnum getFpuCore() {
		return fpuCore;
	}
}
