package com.ai.bss.position.repository;

import com.ai.bss.position.model.EntityPosition;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the platform's position repository: a Spring Data repository on the app's database.
 */
public interface EntityPositionRepository extends JpaRepository<EntityPosition, Long> {
	List<EntityPosition> findByEntityId(String entityId);

	List<EntityPosition> findByEntityType(String entityType);
}
