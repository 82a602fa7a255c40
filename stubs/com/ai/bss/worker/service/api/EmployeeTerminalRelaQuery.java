package com.ai.bss.worker.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.worker.model.EmployeeTerminalRelaDto;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's employee-terminal binding queries.
 */
public interface EmployeeTerminalRelaQuery {
	/** The bindings of the terminal ids, all of them for an empty list. */
	CommonResponse<List<EmployeeTerminalRelaDto>> queryIndividualDevRela(CommonRequest<List<String>> request);

	/** One row per bound employee with its terminal ids. */
	CommonResponse<List<Map<String, Object>>> findAllEmployeeTerminalRelaWithDistinct(CommonRequest<Map<String, Object>> request);
}
