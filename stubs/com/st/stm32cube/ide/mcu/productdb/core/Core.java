/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

public class Core {
	private final String id;
	private final String name;
	private final Fpu fpu;
	Cpu cpu;

	public Core(String id, String name, FpuCoreEnum fpu) {
		this.id = id;
		this.name = name;
		this.fpu = new Fpu(fpu);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Fpu getFpu() {
		return fpu;
	}

	public Cpu getCpu() {
		return cpu;
	}
}
