package de.talrator.v5.re.md.server.export;

import de.talrator.v5.re.md.server.Content;
import de.talrator.v5.re.md.server.Core;
import de.talrator.v5.re.md.server.ExportRequest;
import de.talrator.v5.re.md.server.ExportTarget;

/**
 * One queued export: the request and the content it reads from.
 */
public class ExportTask {

  private final ExportRequest request;
  private final Content source;
  private ExportTarget target = null;
  private volatile int result = 1;

  public ExportTask(ExportRequest request, Content source) {
    this.request = request;
    this.source = source;
  }

  /** Runs the export. @return 0 or an error code */
  public int run(Core core) {
    this.target = new ExportTarget(this.request.getExportPath(), this.source.getContentId());
    this.result = this.target.export(core, this.source, this.request.getFrom(), this.request.getUntil(),
        this.request.getParams());
    if (this.result == 0) {
      core.exportedSequencePaths.put(this.target.getSequenceId(), this.target.getPath());
    }
    return this.result;
  }

  public ExportRequest getRequest() {
    return request;
  }

  public ExportTarget getTarget() {
    return target;
  }

  /** 1 while not run, then 0 or the error code. */
  public int getResult() {
    return result;
  }

  @Override
  public String toString() {
    return "[ExportTask, " + request + "]";
  }
}
