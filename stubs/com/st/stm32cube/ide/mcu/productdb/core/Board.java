/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb.core;

public class Board {
	private final String name;

	public Board(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
