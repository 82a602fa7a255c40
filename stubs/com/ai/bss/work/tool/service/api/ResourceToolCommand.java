package com.ai.bss.work.tool.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.tool.model.ResourceTool;
import com.ai.bss.work.tool.model.ResourceToolTerminalRel;

import java.util.List;

/**
 * Stand-in for the platform's resource tool commands.
 */
public interface ResourceToolCommand {
	/** Inserts a tool without id, updates the one with its id (an unknown id fails). */
	CommonResponse<ResourceTool> createWorkTool(CommonRequest<ResourceTool> request);

	CommonResponse<ResourceTool> deleteWorkTool(CommonRequest<List<String>> request);

	/** Fails for an unknown tool or one that takes no terminal. */
	CommonResponse<ResourceToolTerminalRel> createWorkToolsDevRela(CommonRequest<ResourceToolTerminalRel> request);

	CommonResponse<Void> deleteWorkToolsDevRelaByWorkToolId(CommonRequest<List<String>> request);

	CommonResponse<Void> deleteWorkToolsDevRelaByTerminalId(CommonRequest<List<String>> request);
}
