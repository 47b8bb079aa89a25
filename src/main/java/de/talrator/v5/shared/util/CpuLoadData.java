package de.talrator.v5.shared.util;

/**
 * Class to transport system and process cpu loads.
 */
public class CpuLoadData 
{
  /* The ID (no.) of the CPU */
  private int cpuNumber = -1;
  /**
   * The total (= all processes) CPU load
   */
  private double systemCpuLoad = -1.0;
  
  /**
   * The CPU load for the specific process
   */
  private double processCpuLoad = -1.0;
  
  /**
   * Every field stays -1 until set; the string getters treat a load of -1.0 as unknown.
   */
  public CpuLoadData()  {
  }
  
  /**
   * Class to transport system and process cpu loads.
   * @param cpuNumber
   * @param systemCpuLoad
   * @param processCpuLoad
   */
  public CpuLoadData(int cpuNumber, double systemCpuLoad, double processCpuLoad) {
    this.cpuNumber = cpuNumber;
    this.systemCpuLoad = systemCpuLoad;
    this.processCpuLoad = processCpuLoad;
  }

  public void setCpuNumber(int cpuNumber) {
    this.cpuNumber = cpuNumber;
  }
  
  public int getCpuNumber() {
    return this.cpuNumber;
  }
  
  public void setProcessCpuLoad(double processCpuLoad) {
    this.processCpuLoad = processCpuLoad;
  }

  public double getProcessCpuLoad() {
    return this.processCpuLoad;
  }

  public String getProcessCpuLoadAsString() {
    // Load is a fraction: 0.456 gives "45%" (truncated), 0.05 gives " 5%" (padded to two places),
    // and -1.0 gives an empty string.
    return this.processCpuLoad == -1.0 ? "" : String.format("%2d%%", (int) (this.processCpuLoad * 100));
  }

  public void setSystemCpuLoad(double systemCpuLoad) {
    this.systemCpuLoad = systemCpuLoad;
  }

  public double getSystemCpuLoad() {
    return this.systemCpuLoad;
  }

  public String getSystemCpuLoadAsString() {
    // Formatted the same way as the process load.
    return this.systemCpuLoad == -1.0 ? "" : String.format("%2d%%", (int) (this.systemCpuLoad * 100));
  }
  
  @Override
  public String toString() {
    return "CPU #: " + getCpuNumber() + " ," + "System load: " + getSystemCpuLoadAsString() + " ," + "Process load: " + getProcessCpuLoadAsString();
  }
}
