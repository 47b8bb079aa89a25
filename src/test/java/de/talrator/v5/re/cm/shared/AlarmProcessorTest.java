/*
 * Checks that AlarmProcessor still writes a stopped alarm when its first attempt to reach the
 * media database fails. The Core subclass throws on the first createDatabaseProxy call and after
 * that returns an MDSProxy that collects the written alarm rows. The test announces the database,
 * starts and stops one alarm, then polls for up to 10 s until a row arrives.
 */
package de.talrator.v5.re.cm.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.communication.MDSProxy;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * A terminated alarm is written to the media database of its content by the processor's thread.
 */
class AlarmProcessorTest {

  @Test
  void aTerminatedAlarmIsWrittenOnceTheMediaDatabaseIsReachedAgain() throws Exception {
    // Copy-on-write because the processor's thread adds while the test thread polls.
    List<Long[]> written = new CopyOnWriteArrayList<>();
    AtomicInteger attempts = new AtomicInteger();
    Core core = new Core() {
      @Override
      public DatabaseProxy createDatabaseProxy(DatabaseProxyListener listener, long mdsId) throws TalraTorException {
        // The media database cannot be reached at the first attempt.
        if (attempts.getAndIncrement() == 0) {
          // Only the first call throws; the counter lets every later call succeed.
          throw new TalraTorException(-21040, "Cannot locate MDB");
        }
        return new MDSProxy() {
          @Override
          public int writeAlarmInstances(LinkedList<Long[]> alarmInstances) {
            written.addAll(alarmInstances);
            return 0;
          }
        };
      }
    };
    AlarmProcessor processor = new AlarmProcessor();
    assertEquals(0, processor.init(core));
    try {
      // announceMDB gets 5 and 1001; the alarm calls below also pass 5 as their first argument.
      processor.announceMDB(5L, 1001L);
      processor.notifyAlarmStarted(5L, 1L, 7L, 1000L, 2000L);
      processor.notifyAlarmStopped(5L, 1L, 7L);

      long deadline = System.currentTimeMillis() + 10_000L;
      while (written.isEmpty() && System.currentTimeMillis() < deadline) {
        Thread.sleep(100);
      }
      // Exactly one row, so the alarm is written once and not again for the failed attempt.
      assertEquals(1, written.size());
      // Index 2 of the written row must hold 7, the third argument of the start and stop calls.
      assertEquals(7L, written.get(0)[2]);
    } finally {
      processor.shutdown();
    }
  }
}
