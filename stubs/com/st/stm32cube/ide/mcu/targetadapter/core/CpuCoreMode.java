/* Stand-in for ST's target adapter plug-in (see README): the core a debug or build mode targets. */
package com.st.stm32cube.ide.mcu.targetadapter.core;

import com.st.stm32cube.ide.mcu.productdb.core.Core;

public class CpuCoreMode {
	private final Core core;

	public CpuCoreMode(Core core) {
		this.core = core;
	}

	public Core getCore() {
		return core;
	}
}
