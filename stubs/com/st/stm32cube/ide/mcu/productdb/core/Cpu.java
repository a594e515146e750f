/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

import java.util.List;

public class Cpu {
	private final String id;
	private final List<Core> cores;

	public Cpu(String id, Core... cores) {
		this.id = id;
		this.cores = List.of(cores);
		for (Core core : cores)
			core.cpu = this;
	}

	public String getId() {
		return id;
	}

	/** @return the core of that id, or null */
	public Core getCore(String id) {
		return cores.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
	}
}
