/*
 * Writes a small dm.conf.xml into a temporary directory, reads it with RECnfMgr, and checks the
 * given values and the defaults used for absent elements. It then changes the entity ID, writes
 * the file back and rereads it with a fresh instance. This shows that writeCnfFile keeps the given
 * values and adds the defaulted ones. A second test checks the error code init returns for a
 * missing file.
 */
package de.talrator.v5.re.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.shared.configuration.RECnfMgr;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration of an RE as the DM core reads it (dm.conf.xml).
 */
class RECnfMgrTest {

    /**
     * JUnit creates and removes this directory around each test, so every test writes its own
     * file.
     */
    @TempDir
    Path dir;

    private Path writeConf(String body) throws Exception {
        Path file = dir.resolve("dm.conf.xml");
        // The body is wrapped in a TalraTor root element behind an XML declaration, so callers
        // pass only the inner elements such as EntityID.
        Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TalraTor name=\"dm\" version=\"1\">" + body
                + "</TalraTor>\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    void readsGivenValuesSuppliesDefaultsAndWritesBackChangedEntityID() throws Exception {
        Path file = writeConf("<EntityID>105</EntityID><DaemonPort>60010</DaemonPort><EntMgrHost>127.0.0.1</EntMgrHost>");
        RECnfMgr cnfMgr = new RECnfMgr();
        // init returns 0 on success, while a missing file gives -20020, as the last test shows.
        assertEquals(0, cnfMgr.init(file.toString()));

        assertEquals(105L, cnfMgr.getEntityID());
        assertEquals(60010, cnfMgr.getDaemonPort());
        assertEquals("127.0.0.1", cnfMgr.getEntMgrHost());
        // defaults of the missing elements
        assertEquals(60001, cnfMgr.getEntMgrPort());
        assertEquals(2L, cnfMgr.getEntMgrId());
        assertEquals("-1", cnfMgr.getCoreServiceMasterHost());
        assertEquals(-1, cnfMgr.getCoreServiceMainPort());
        assertEquals(3000L, cnfMgr.getMaxVideoQueueLength());
        assertEquals(-1L, cnfMgr.getFailoverMdbID());
        assertEquals(60021, cnfMgr.getSIPMessagePort());
        assertEquals(0, cnfMgr.getEdgeStorageParallelImports());
        assertEquals(-1, cnfMgr.getUdpPacketSize());
        assertEquals("", cnfMgr.getCommonDBPath());

        cnfMgr.setEntityID(4711L);
        assertEquals(0, cnfMgr.writeCnfFile());

        // A new instance shows that the values come from the file and not from state kept in
        // cnfMgr.
        RECnfMgr reread = new RECnfMgr();
        assertEquals(0, reread.init(file.toString()));
        assertEquals(4711L, reread.getEntityID());
        assertEquals(60010, reread.getDaemonPort());
        // the defaults were written along
        String written = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // EntMgrPort was never in the input, so finding it with its default of 60001 shows that
        // defaults are written too.
        assertTrue(written.contains("<EntMgrPort>60001</EntMgrPort>"), written);
    }

    @Test
    void missingFileIsReported() {
        assertEquals(-20020, new RECnfMgr().init(dir.resolve("missing.conf.xml").toString()));
    }
}
