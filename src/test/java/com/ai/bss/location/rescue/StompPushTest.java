/*
 * Subscribes two screens to separate topics, sends to one of them and to a topic with no
 * subscriber, and checks that only the matching screen gets the message, exactly once.
 */
package com.ai.bss.location.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bss.location.rescue.service.task.MirrorManagement;

import org.junit.jupiter.api.Test;

/** The STOMP server as the app starts it, reached through MirrorManagement. */
class StompPushTest extends ApiTestBase {

	@Test
	void subscriberGetsWhatIsSentToItsTopicAndNothingElse() throws Exception {
		MirrorScreen personnel = new MirrorScreen("personnel-test");
		MirrorScreen alarm = new MirrorScreen("alarm-test");
		MirrorManagement.sendData("personnel-test", "{\"n\":1}");
		MirrorManagement.sendData("nobody-listens", "{\"n\":2}");
		assertEquals("{\"n\":1}", personnel.nextMessage(5));
		// These waits are shorter because nothing should arrive, and null here means no message
		// came.
		assertNull(alarm.nextMessage(1));
		assertNull(personnel.nextMessage(1));
		personnel.closeBlocking();
		alarm.closeBlocking();
	}
}
