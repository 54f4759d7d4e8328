// Stand-in for the per-channel package statistics of Pangle's shaded GeckoX resource updater: a flag, time and message per step.
package com.bykv.vk.openvk.preload.geckox.statistic.model;

import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel.PackageStatisticModel.DownloadFailRecords;

import java.util.ArrayList;
import java.util.List;

public class Lll1_2 {
    public String Lll1;
    public String l1Lll;
    public String lil;
    public String lll1l;
    public long lIlII;
    public long llI;
    public String LL1IL;
    public long L11lll1;
    public boolean ill1LI1l;
    public long LlIll;
    public List<DownloadFailRecords> ILil = new ArrayList<>();
    public String LLL;
    public long li1l1i;
    public boolean I1;
    public long lL;
    public List<DownloadFailRecords> iIlLLL1 = new ArrayList<>();
    public boolean lIilI;
    public long I1I;
    public String iI1ilI;
    public boolean ILLlIi;
    public long Ll1l;
    public String LlLI1;
    public boolean LIll;
    public long iIlLillI;
    public String ILL;
    public boolean llliiI1;
    public long IIillI;
    public long iiIIil11;
    public String I11li1;
    public boolean lllL1ii;
    public long I1Ll11L;
    public String l1IIi1l;
}
