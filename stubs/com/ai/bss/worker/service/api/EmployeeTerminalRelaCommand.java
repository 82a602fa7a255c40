package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.worker.model.EmployeeTerminalRela;

import java.util.List;

/**
 * Stand-in for the platform's employee-terminal binding commands.
 */
public interface EmployeeTerminalRelaCommand {
	/** Fails for an unknown employee. */
	CommonResponse<EmployeeTerminalRela> createIndividualDevRela(CommonRequest<EmployeeTerminalRela> request);

	/** Removes every employee binding of the terminal ids. */
	CommonResponse<Void> deleteIndividualDevRela(CommonRequest<List<String>> request);
}
