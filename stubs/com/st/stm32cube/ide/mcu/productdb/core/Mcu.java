/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

import java.util.List;

public class Mcu {
	private final String name;
	private final List<Cpu> cpus;

	public Mcu(String name, Cpu... cpus) {
		this.name = name;
		this.cpus = List.of(cpus);
	}

	public String getName() {
		return name;
	}

	/** @return the CPU of that id, or null */
	public Cpu getCpu(String id) {
		return cpus.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
	}
}
