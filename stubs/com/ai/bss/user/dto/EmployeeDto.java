package com.ai.bss.user.dto;

/**
 * Stand-in for the platform's employee model as the page creates and edits it.
 */
public class EmployeeDto extends UserDto {
}
