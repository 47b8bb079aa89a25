package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 *
 * calculates the average, equipartition and current cpu load
 * for the system the JVM is running on and for the Java
 * process itself
 *
 */
public class CpuLoadStats implements Runnable
{
    private final long DEFAULT_TIME = 10;

    private static Logger logger = Logger.getLogger( CpuLoadStats.class.getName() );

    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor( new NamedThreadFactory( "CpuLoadStats"));

    protected List<CpuLoadData> slidingWindow = Collections.synchronizedList( new ArrayList<CpuLoadData>());

    // for a definition of datapoints see method run
    private int numberOfDataPoints = 24*60*60/10;

    /** Method init initialises the daemon
     */
    public int init()
    {
        // check if JVM routine is available on this VM
        boolean isFunctionalityProvided = false;

        // wait for VM to deliver data
        try
        {
            long time = System.currentTimeMillis();

            while (System.currentTimeMillis() < time + TimeUnit.SECONDS.toMillis( 3))
            {
                double systemCpuLoad = getCpuLoad().getSystemCpuLoad();

                if (systemCpuLoad == -1)
                {
                    try
                    {
                        Thread.sleep( 100 );
                    }
                    catch (Exception e)
                    {
                        // nop
                    }
                }
                else
                {
                    isFunctionalityProvided = true;
                    break;
                }
            }
            if ( isFunctionalityProvided)
            {
                scheduler.scheduleWithFixedDelay( this, 0, DEFAULT_TIME, TimeUnit.SECONDS);
            }
            else
            {
                logger.info( "Used VM does not provide functionality.");
                return SSLConstantsIntf.FATAL_ERROR;
            }
        }
        catch (Exception e)
        {
            logger.warn( "Exception while initializing CPU load daemon: " + e.getMessage());
            return SSLConstantsIntf.FATAL_ERROR;
        }
        // no exception : o.k.
        return 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
      try
      {
        if ( scheduler.isShutdown())
        {
            return;
        }

        // remove oldest if the maximum number of datapoints is reached for sliding window
        if ( slidingWindow.size() == numberOfDataPoints)
        {
            if ( logger.isDebugEnabled())
            {
                logger.debug( "Remove oldest cause " + numberOfDataPoints + " datapoints reached.");
            }
            slidingWindow.remove( 0);
        }

        // slidingWindow
        slidingWindow.add( getCpuLoad());
      }
      catch (Throwable t)
      {
          logger.error( "Error while running: " + t.getMessage());
          logger.error( t, t);
          logger.info( String.format( SSLConstantsIntf.TRY_TO_RESTART_MSG, "CpuLoadStats"));
          scheduler.scheduleWithFixedDelay( this, 0, DEFAULT_TIME, TimeUnit.SECONDS);
          throw new RuntimeException( t);
      }
    }

    /**
     * @return current system and process CPU load
     */
    protected CpuLoadData getCpuLoad()
    {
        CpuLoadData result = new CpuLoadData();

        try
        {
          // based on Operatingsystem JMX implementation
          OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
          result.setCpuNumber( operatingSystemMXBean.getAvailableProcessors());

          for (Method method : operatingSystemMXBean.getClass().getDeclaredMethods())
          {
              method.setAccessible( true);
              if (Modifier.isPublic( method.getModifiers()))
              {
                  if ( method.getName().equalsIgnoreCase( "getProcessCpuLoad"))
                  {
                      result.setProcessCpuLoad( (Double) method.invoke( operatingSystemMXBean));
                  }
                  // since Java 14 the implementation declares the system load as getCpuLoad
                  else if (method.getName().equalsIgnoreCase( "getSystemCpuLoad") || method.getName().equalsIgnoreCase( "getCpuLoad"))
                  {
                      result.setSystemCpuLoad( (Double) method.invoke( operatingSystemMXBean));
                  }
              }
          }
        }
        catch (Exception e)
        {
            // values that could not be read stay unset
        }
        return result;
    }

    /*
     * Counts the collected measurements per load range of 0.1 (10 slots from 0..1).
     * Row 0 holds the system load, row 1 the process load.
     * Unavailable values (-1) are counted in slot 0, values of 1 or above in slot 9.
     *
     * @return array with 10 slots accumulating certain cpu load
     */
    private int [][] calculateStatistics()
    {
        CpuLoadData [] collectedData = new CpuLoadData[0];
        collectedData = slidingWindow.toArray( collectedData);

        // order: first 0 = system cputime, 2nd 1 = process cputime
        int [][] result = new int [2][10];
        for ( CpuLoadData singleStat : collectedData)
        {
            // system load
            int slot = singleStat.getSystemCpuLoad() == -1 ? 0 : (int)(singleStat.getSystemCpuLoad()*10);
            slot = slot >= 10 ? 9 : slot;
            result[LOAD_TYPE.SYSTEM.getRowIndex()][slot]++;

            // process load
            slot = singleStat.getProcessCpuLoad() == -1 ? 0 : (int)(singleStat.getProcessCpuLoad()*10);
            slot = slot >= 10 ? 9 : slot;
            result[LOAD_TYPE.PROCESS.getRowIndex()][slot]++;
        }

        return result;
    }

    /**
     * type of load to comute
     */
    protected enum LOAD_TYPE
    {
        SYSTEM( 0),
        PROCESS( 1);

        private int rowIndex;

        LOAD_TYPE( int index)
        {
            this.rowIndex = index;
        }

        public int getRowIndex()
        {
            return rowIndex;
        }

    }

    /**
     * @return current load
     */
    public CpuLoadData getCurrentLoad()
    {
        return getCpuLoad();
    }

    /**
     * @return average system load
     */
    public double getAverageSystemLoad()
    {
        return getAverage( LOAD_TYPE.SYSTEM);
    }

    /**
     * @return average system load as String
     */
    public String getAverageSystemLoadAsString()
    {
        return getAverageAsString( getAverageSystemLoad());
    }

    /**
     * @return cpu load equipartition
     */
    public int [] getEquipartitionSystemLoad()
    {
        return calculateStatistics()[LOAD_TYPE.SYSTEM.getRowIndex()];
    }

    /**
     * @return cpu load equipartition for system load
     */
    public String getEquipartitionSystemLoadAsString()
    {
        return getEquipartitionSystemLoadAsString( null);
    }

    /**
     * @return cpu load equipartition for system load
     */
    public String getEquipartitionSystemLoadAsString( String indent)
    {
        return getEquipartitionAsString( getEquipartitionSystemLoad(), indent);
    }

    /**
     * @return average process load
     */
    public double getAverageProcessLoad()
    {
        return getAverage( LOAD_TYPE.PROCESS);
    }

    /**
     * @return average process load as String
     */
    public String getAverageProcessLoadAsString()
    {
        return getAverageAsString( getAverageProcessLoad());
    }

    /**
     * @return cpu load equipartition
     */
    public int [] getEquipartitionProcessLoad()
    {
        return calculateStatistics()[LOAD_TYPE.PROCESS.getRowIndex()];
    }

    /**
     * @return cpu load equipartition for process load
     */
    public String getEquipartitionProcessLoadAsString()
    {
        return getEquipartitionProcessLoadAsString( null);
    }

    /**
     * @return cpu load equipartition for process load
     */
    public String getEquipartitionProcessLoadAsString( String indent)
    {
        return getEquipartitionAsString( getEquipartitionProcessLoad(), indent);
    }

    private String getAverageAsString( double average)
    {
        return average == -1 ? "" : String.format( "%2d%%", (int)(average*100));
    }

    private double getAverage( LOAD_TYPE type)
    {
        CpuLoadData [] collectedData = new CpuLoadData[0];
        collectedData = slidingWindow.toArray( collectedData);

        if ( collectedData.length == 0)
        {
            return -1;
        }

        double cumulatedLoad = 0;
        for (CpuLoadData singleStat : collectedData)
        {
            // system load
            if ( type == LOAD_TYPE.SYSTEM)
            {
                cumulatedLoad += singleStat.getSystemCpuLoad() == -1 ? 0 : singleStat.getSystemCpuLoad();
            }
            else if( type == LOAD_TYPE.PROCESS)
            {
                cumulatedLoad += singleStat.getProcessCpuLoad() == -1 ? 0 : singleStat.getProcessCpuLoad();
            }
        }
        return cumulatedLoad/collectedData.length;
    }

    private String getEquipartitionAsString( int [] stat, String indent)
    {
        int allCollectedItems = 0;
        for ( int i = 0; i < stat.length; i++)
        {
            allCollectedItems += stat[i];
        }

        StringBuilder builder = new StringBuilder();
        if ( allCollectedItems > 0)
        {
            for ( int i = 0; i < stat.length; i++)
            {
                builder.append( indent == null ? "" : indent);
                builder.append( String.format( "%3d%%-%3d%%: ", (i*10), (i*10)+10));
                builder.append( String.format( "%3d%% of time.", ((stat[i]*100)/allCollectedItems)));
                builder.append( "\r\n");
            }
        }

        return builder.toString();
    }

    public int shutdown()
    {
        if ( scheduler != null)
        {
            scheduler.shutdownNow();
        }
        return 0;
    }

    public static void main( String[] arg)
    {
        logger = Logger.getRootLogger();
        // create a pattern string
        Layout layout = new org.apache.log4j.PatternLayout( "[%d{MMMdd HH:mm:ss}] %-5p [%C{1}.%M] %m%n");
        logger.addAppender( new ConsoleAppender(layout, "System.out"));
        logger.setLevel( Level.INFO);

        CpuLoadStats cpuLoadStats = new CpuLoadStats();
        cpuLoadStats.init();

        try
        {
            Thread.sleep( 5000);            // adapt for test cases
            while ( true )
            {
                logger.info( "getCurrentLoad().getSystemCpuLoadAsString(): "     + cpuLoadStats.getCurrentLoad().getSystemCpuLoadAsString());
                logger.info( "getCurrentLoad().getProcessCpuLoadAsString(): "    + cpuLoadStats.getCurrentLoad().getProcessCpuLoadAsString());

                logger.info( "getAverageSystemLoadAsString(): "                  + cpuLoadStats.getAverageSystemLoadAsString());
                logger.info( "getAverageProcessLoadAsString(): "                 + cpuLoadStats.getAverageProcessLoadAsString());

                logger.info( "getEquipartitionSystemLoadAsString(): \r\n"        + cpuLoadStats.getEquipartitionSystemLoadAsString());
                logger.info( "getEquipartitionProcessLoadAsString(): \r\n"       + cpuLoadStats.getEquipartitionProcessLoadAsString());

                logger.info( "indented getEquipartitionSystemLoadAsString(): \r\n"        + cpuLoadStats.getEquipartitionSystemLoadAsString( "          "));
                logger.info( "indenten getEquipartitionProcessLoadAsString(): \r\n"       + cpuLoadStats.getEquipartitionProcessLoadAsString( "          "));

                Thread.sleep( 2000);
            }
        }
        catch (Exception e)
        {
            logger.error( e, e);
        }
    }
}
