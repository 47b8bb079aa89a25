package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.ReqStartExportDownload;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.proxy.ent.Location;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.SocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

class NativeExportFailoverRunner implements Runnable {
  private final Logger logger = LogManager.getLogger(getClass().getName());
  private final DatabaseProxy databaseProxy;
  private final List<TimeRange> timeRanges;
  private final ReqStartExport request;
  private final String token;
  private final NativeExportFailoverStatus listener;
  private final String downloadLocation;
  private final Location locationOfFailoverMultimediaDatabase;
  private final ExecutorService scheduler;
  private final NativeExportStartDownloadHandler nativeExportStartDownloadHandler;

  private SystemTimeProvider systemTimeProvider;
  private SocketFactory socketFactory;

  /**
   * Create a failover runner.
   *
   * @param databaseProxy                  Proxy object for the failover DM
   * @param timeRanges                     time ranges found by gap detection
   * @param request                        request structure
   * @param token                          token
   * @param listener                       listener for this failover processing
   * @param downloadLocation               download location for the failover data
   * @param locationOfFailoverMultimediaDatabase location of data on the failover dm
   * @param nativeExportStartDownloadHandler nativeExportStartDownloadHandler for the failover
   * @throws TalraTorException if an error occurs
   */
  NativeExportFailoverRunner(DatabaseProxy databaseProxy,
                             List<TimeRange> timeRanges,
                             ReqStartExport request,
                             String token,
                             NativeExportFailoverStatus listener,
                             String downloadLocation,
                             Location locationOfFailoverMultimediaDatabase,
                             NativeExportStartDownloadHandler nativeExportStartDownloadHandler)
    throws TalraTorException {

    this(databaseProxy,
      timeRanges,
      request,
      token,
      listener,
      downloadLocation,
      locationOfFailoverMultimediaDatabase,
      nativeExportStartDownloadHandler,
      null,
      null);
  }

  /**
   * Create a failover runner.
   *
   * @param databaseProxy                  Proxy object for the failover DM
   * @param timeRanges                     time ranges found by gap detection
   * @param request                        request structure
   * @param token                          token
   * @param listener                       listener for this failover processing
   * @param downloadLocation               download location for the failover data
   * @param locationOfFailoverMultimediaDatabase location of data on the failover dm
   * @param nativeExportStartDownloadHandler nativeExportStartDownloadHandler for the failover
   * @param systemTimeProvider             optional systemTimeProvider object.
   *                                       When null a default implementation will be used.
   * @param socketFactory                  optional socketFactory object.
   *                                       When null a default implementation will be used.
   * @throws TalraTorException if an error occurs
   */
  NativeExportFailoverRunner(DatabaseProxy databaseProxy,
                             List<TimeRange> timeRanges,
                             ReqStartExport request,
                             String token,
                             NativeExportFailoverStatus listener,
                             String downloadLocation,
                             Location locationOfFailoverMultimediaDatabase,
                             NativeExportStartDownloadHandler nativeExportStartDownloadHandler,
                             SystemTimeProvider systemTimeProvider,
                             SocketFactory socketFactory) throws TalraTorException {
    this.databaseProxy = databaseProxy;
    if (databaseProxy == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
        "DatabaseProxy is null");
    }

    this.timeRanges = timeRanges;
    // An empty list is rejected like null, because run() needs at least one gap.
    if (timeRanges == null || timeRanges.isEmpty()) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
        "TimeRanges is null");
    }

    this.request = request;
    if (request == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
        "ReqStartExport is null");
    }

    this.token = token;
    if (token == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
        "Token is null");
    }

    this.listener = listener;
    if (listener == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
        "Listener is null");
    }
    this.downloadLocation = downloadLocation;
    if (downloadLocation == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "downloadLocation is null");
    }
    this.locationOfFailoverMultimediaDatabase = locationOfFailoverMultimediaDatabase;
    if (locationOfFailoverMultimediaDatabase == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "locationOfFailoverMultimediaDatabase is null");
    }
    this.nativeExportStartDownloadHandler = nativeExportStartDownloadHandler;
    if (nativeExportStartDownloadHandler == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
          "nativeExportStartDownloadHandler is null");
    }
    // A null time provider or socket factory is replaced by the default implementation.
    setOptionalParameters(systemTimeProvider, socketFactory);
    // A single thread, so start() runs the gaps strictly one after another.
    this.scheduler = Executors.newSingleThreadExecutor(
        new NamedThreadFactory(getClass().getName()));
  }

  private void setOptionalParameters(SystemTimeProvider systemTimeProvider,
                                     SocketFactory socketFactory) {
    this.systemTimeProvider = systemTimeProvider != null ? systemTimeProvider
      : new DefaultSystemTimeProvider();
    this.socketFactory = socketFactory != null ? socketFactory : SocketFactory.getDefault();
  }

  public void start() {
    // Each call queues another full run over all gaps.
    scheduler.execute(this);
  }

  public void cancel() {
    // This does not interrupt a running request or download. It only ends status polling early.
    scheduler.shutdown();
  }

  @Override
  public void run() {
    try {
      for (TimeRange gap : timeRanges) {
        // The same request object is changed for every gap, so only the current gap's values are
        // sent.
        request.setFrom(gap.getStartTimestamp());
        request.setTo(gap.getEndTimestamp());

        // Make sure, that the failover DM does not use the path from the
        // productive DM.
        request.setPath("");

        logger.info("Trying to fill gaps for export: " + new Date(gap.getStartTimestamp())
          + " -> " + new Date(gap.getEndTimestamp()));

        // step 1: Start Export
        final SrpcMessage responseFailover =
          databaseProxy.sendGenericRequest(SrpcMessage.createRequest(Methods.MD_REQ_STARTEXPORT,
            request.createGObject(), token), TimeUnit.SECONDS.toMillis(30));
        final RspStartExport rspStartExport =
          RspStartExport.parseGObject(responseFailover.getPayload());
        listener.started(rspStartExport);

        // step 2: Export until finished
        RspGetStatusExport rspGetStatusExport;
        do {
          // The first status request also comes one second after the start.
          systemTimeProvider.sleep(1000);
          final SrpcMessage responseGetStatus =
            databaseProxy.sendGenericRequest(SrpcMessage.createRequest
              (Methods.MD_REQ_GETSTATUSEXPORT, null), TimeUnit.SECONDS.toMillis(30));
          rspGetStatusExport = RspGetStatusExport.parseGObject(responseGetStatus.getPayload());
          // Volume is reported per sequence ID, so the listener can add up the gaps separately.
          listener.updatedExportedVolume(rspStartExport.getIdExportedSequence(),
              rspGetStatusExport.getExportedVolume());
        } while (rspGetStatusExport.isRunning() && !scheduler.isShutdown());

        // step 3: Start download from database server
        try (NativeExportDownloadHandlerClient nativeExportDownloadHandlerClient
               = new NativeExportDownloadHandlerClientImpl(socketFactory,
                locationOfFailoverMultimediaDatabase, new File(downloadLocation))) {
          nativeExportStartDownloadHandler.start(new ReqStartExportDownload(
            rspStartExport.getIdExportedSequence(), Integer.MAX_VALUE),
            nativeExportDownloadHandlerClient);

        }

        // finished is called once per completed gap, with the start response parsed again from the
        // same payload.
        listener.finished(RspStartExport.parseGObject(responseFailover.getPayload()));

      }
    } catch (TalraTorException talraTorException) {
      // A failure ends all remaining gaps and reports finished once. A TalraTorException keeps its
      // code, and the other listed exceptions become -20000.
      listener.finished(new RspStartExport(talraTorException.getErrorCode()));
    } catch (InterruptedException | ExecutionException | TimeoutException | IOException ex) {
      listener.finished(new RspStartExport(SSLConstantsIntf.FATAL_ERROR));
    }
  }

}
