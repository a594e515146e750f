/* Stand-in for ST's product database (see README): a few real STM32 parts. */
package com.st.stm32cube.ide.mcu.productdb;

import com.st.stm32cube.ide.mcu.productdb.core.Board;
import com.st.stm32cube.ide.mcu.productdb.core.Core;
import com.st.stm32cube.ide.mcu.productdb.core.Cpu;
import com.st.stm32cube.ide.mcu.productdb.core.FpuCoreEnum;
import com.st.stm32cube.ide.mcu.productdb.core.Mcu;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MCUProductDbResources {
	private static final MCUProductDbResources INSTANCE = new MCUProductDbResources();

	private final Map<String, Mcu> mcus = new HashMap<>();
	private final Map<String, Board> boards = new HashMap<>();

	private MCUProductDbResources() {
		addMcu(new Mcu("STM32F407VGTx", new Cpu("0", new Core("0", "Cortex-M4", FpuCoreEnum.FPV4_SP_D16)))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		addMcu(new Mcu("STM32F030R8Tx", new Cpu("0", new Core("0", "Cortex-M0", FpuCoreEnum.None)))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		addMcu(new Mcu("STM32H745ZITx", new Cpu("0", new Core("0", "Cortex-M7", FpuCoreEnum.FPV5_D16), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				new Core("1", "Cortex-M4", FpuCoreEnum.FPV4_SP_D16)))); //$NON-NLS-1$ //$NON-NLS-2$
		for (String board : new String[] { "STM32F4DISCOVERY", "NUCLEO-F030R8" }) //$NON-NLS-1$ //$NON-NLS-2$
			boards.put(board, new Board(board));
	}

	private void addMcu(Mcu mcu) {
		mcus.put(mcu.getName().toLowerCase(Locale.ENGLISH), mcu);
	}

	public static MCUProductDbResources getInstance() {
		return INSTANCE;
	}

	/** @return the MCU of that lower-case name, or null */
	public Mcu getMcu(String name) {
		return mcus.get(name);
	}

	/** @return the board of that name, or null */
	public Board getBoard(String name) {
		return boards.get(name);
	}
}
