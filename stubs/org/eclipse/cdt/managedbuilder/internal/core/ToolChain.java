/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class ToolChain extends HoldsOptions implements IToolChain {
	private final List<Tool> tools = new ArrayList<>();

	/** A tool-chain copying the options and tools of its super-class, or an extension one when that is null. */
	public ToolChain(ToolChain superClass, String id) {
		super(superClass, id);
		if (superClass != null) {
			for (Tool tool : superClass.tools)
				tools.add(new Tool(tool, ManagedBuildManager.calculateChildId(tool.getId(), null)));
		}
	}

	/** Declares an extension tool. */
	public Tool createTool(String id) {
		Tool tool = new Tool(null, id);
		tools.add(tool);
		return tool;
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	@Override
	public ITool[] getToolsBySuperClassId(String id) {
		return kindOf(tools, id).toArray(ITool[]::new);
	}
}
