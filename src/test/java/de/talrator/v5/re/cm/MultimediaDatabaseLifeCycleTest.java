/*
 * Drives MultimediaDatabaseLifeCycle with a clock the test sets by hand, a runtime status kept in
 * an AtomicInteger, a configuration naming entity 100, and a core that reports no failover
 * database. The failover check runs twice, three hours apart, and the status must still be 0
 * afterwards.
 */
package de.talrator.v5.re.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.shared.RuntimeEnvironmentStatus;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.configuration.RECnfMgr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class MultimediaDatabaseLifeCycleTest {

    /**
     * A problem reported hours after an isolated one starts a new window instead of switching to failover.
     */
    @Test
    void isolatedProblemsHoursApartKeepTheMediaDatabaseInUse() throws Exception {
        // The fake clock starts at 1,000 ms and only moves when the test advances it.
        AtomicLong now = new AtomicLong(1000L);
        AtomicInteger status = new AtomicInteger(0);
        ConfigurationProvider configuration = new ConfigurationProvider() {
            @Override
            public RECnfMgr getMDSConfigurationFromFile() {
                return new RECnfMgr() {
                    @Override
                    public long getEntityID() {
                        return 100L;
                    }
                };
            }
        };
        RuntimeEnvironmentStatus environmentStatus = new RuntimeEnvironmentStatus() {
            public int getStatus() {
                return status.get();
            }

            public void setStatus(int nStatus) {
                status.set(nStatus);
            }
        };
        Core core = new Core() {
            @Override
            public long getFailoverMdbID() {
                // -1 means no failover database is configured, as the ExportTestBed core also
                // reports.
                return -1;
            }
        };
        MultimediaDatabaseLifeCycle lifeCycle = new MultimediaDatabaseLifeCycle(configuration, environmentStatus, core, new DefaultSystemTimeProvider() {
            @Override
            public long currentTimeMillis() {
                return now.get();
            }
        });

        lifeCycle.checkMdsFailoverState();
        // Three hours is 10,800,000 ms, so the second check sees 10,801,000 ms.
        now.addAndGet(TimeUnit.HOURS.toMillis(3));
        lifeCycle.checkMdsFailoverState();

        // The status started at 0, so neither check changed it.
        assertEquals(0, status.get());
    }
}
