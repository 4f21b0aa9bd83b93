/*
 * Watches how long labelled operations take and logs a full JVM thread dump when one overruns its
 * timeout. start() gives each catcher a per-label sequence id and runs it as a max-priority thread
 * that waits on its own monitor; finish(), on the same monitor, records the end time and wakes it.
 * Separately, setHabilitado(true) starts one static monitor thread that rewrites a .tdump file
 * under logs/tdumps/<yyyyMMdd> every 15 seconds and prunes older day folders. The static enable
 * flag gates all of this, and its accessors are synchronized on the class.
 */
package br.com.minonia.util.thread;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;

public class ThreadCatcher extends Thread {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ThreadCatcher.class);

    public static final int MAX_FOLDERS_TDUMP_TO_KEEP = 3;
    public static final String DUMP_FILENAME_PREFIX = "ThreadDump_";
    public static final String THREAD_DUMP_FILE_EXT = ".tdump";
    private final String label;
    private final long timeout;
    private final long startAtLong;
    /**
     * Null means still running; set only by finish() under this instance's lock and read by run()
     * under the same lock.
     */
    private Long finishedAt;
    private final Long id;
    /**
     * Last id handed out per label, guarded by the class lock through the synchronized getNewId.
     */
    private static final Map<String, Long> idSequences = new HashMap<>();
    /**
     * Stays null until setHabilitado is called, and getHabilitado treats null as disabled.
     */
    private static Boolean habilitado;

    private static String currentPID;

    public static String getCurrentPID() {
        if (currentPID == null){
            // The runtime name usually has the form pid@host, so the part before '@' is kept. The
            // value is computed on first call and cached afterwards.
            currentPID = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        }
        return currentPID;
    }

    private ThreadCatcher(String label, Long timeout, Long id) {
        this.label = label;
        this.timeout = timeout;
        finishedAt = null;
        startAtLong = System.currentTimeMillis();
        this.id = id;
    }

    public static synchronized boolean getHabilitado() {
        return BooleanUtils.isTrue(habilitado);
    }

    public static synchronized Long getNewId(String label) {
        // Counts from 1 per label: the first call for "pagamento" returns 1 and the next returns
        // 2, independent of other labels.
        Long newId = idSequences.get(label) == null ? 1L : 1L + idSequences.get(label);
        idSequences.put(label, newId);
        return newId;
    }

    public boolean isFinished() {
        return (finishedAt != null);
    }

    public String getLabel() {
        return label;
    }

    public long getStartAtLong() {
        return startAtLong;
    }

    /**
     * Created during class initialization after idSequences, so the monitor's catcher takes id 1
     * of label "MonitorTD". Its lambda waits on that catcher instance.
     */
    private static final Thread monitorThread = getInstance("MonitorTD", 0L).createMonitorThread();
    protected static final String LOG_PREFIX_PATH = "logs";
    protected static final String LOG_FOLDER_TDUMPS = "tdumps";

    public static final int THREAD_DUMP_INTERVAL = 15 * 1000; // 15 SEGUNDOS

    static ThreadCatcher getInstance(String label, Long timeout) {
        return new ThreadCatcher(label, timeout, getNewId(label));
    }

    Thread createMonitorThread() {
        return new Thread(() -> {
            File pidTCFile = null;
            while (true) {
                try {
                    // The file is chosen once, on the first enabled pass, and every later pass
                    // overwrites that same file.
                    if (getHabilitado()) {
                        if (pidTCFile == null) {
                            pidTCFile = buildFileNameAndCreateFolders();
                        }
                        saveThreadDumpToFile(pidTCFile);
                    }
                    synchronized (this) {
                        // The timed wait on the enclosing catcher paces dumps at 15 seconds.
                        // setHabilitado's interrupt ends the wait early, so a disable is seen on
                        // the next loop without a full interval.
                        wait(THREAD_DUMP_INTERVAL);
                    }
                } catch (InterruptedException ignore) {
                    // interrupcao apenas acorda o monitor
                } catch (IOException e) {
                    logger.debug("Monitor de thread dump falha em logar", e);
                }
            }
        });

    }

    public static void saveThreadDumpToFile(File pidTCFile) throws IOException {
        // The writer opens with append=false, so the file holds only the latest dump, not a
        // history.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(pidTCFile, false))) {
            writer.write(getThreadsDump().toString());
        }
    }

    public static File buildFileNameAndCreateFolders() {
        Date dateToday = Calendar.getInstance().getTime();
        File tdumpFolder = new File(Paths.get(LOG_PREFIX_PATH, LOG_FOLDER_TDUMPS).toString());
        File dayFolder = new File(
                Paths.get(tdumpFolder.getPath(), new SimpleDateFormat("yyyyMMdd").format(dateToday)).toString());
        File pidTCFile = new File(buildFileName(dateToday, dayFolder));

        if (!tdumpFolder.exists()) {
            logger.debug("Criação de pasta do thread thump realizada={}", tdumpFolder.mkdirs());
        }

        // Pruning runs only when today's folder does not exist yet, which is at most once per day
        // folder and before it is created.
        if (!dayFolder.exists()) {
            logger.debug("Remoção de pastas antigas de thread dumps realizada na integra={}",
                    removeOldThreadDumpFiles(tdumpFolder));
            logger.debug("Criação de pasta do thread thump do dia atual={}", dayFolder.mkdir());
        }

        return pidTCFile;
    }

    static String buildFileName(Date dateToday, File dayFolder) {
        return Paths
                .get(dayFolder.getPath(),
                        DUMP_FILENAME_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss").format(dateToday) + "_"
                                + getCurrentPID() + THREAD_DUMP_FILE_EXT)
                .toString();
    }

    public static boolean removeOldThreadDumpFiles(File directory) {
        // The yyyyMMdd folder names sort chronologically by name. requireNonNull throws if the
        // directory cannot be listed.
        List<File> folders = Arrays.asList(Objects.requireNonNull(directory.listFiles()));
        folders.sort(Comparator.comparing(File::getName));
        boolean rtn = true;
        if (folders.size() >= MAX_FOLDERS_TDUMP_TO_KEEP) {
            // Deletes size-3+1 of the oldest entries, leaving room for the folder about to be
            // created. For example, with 4 folders it deletes 2 and keeps 2, and the new day makes
            // 3.
            for (int i = 0; i < (folders.size() - MAX_FOLDERS_TDUMP_TO_KEEP) + 1; i++) {
                File folder = folders.get(i);

                for (File file : Objects.requireNonNull(folder.listFiles())) {
                    // delete() comes before && so every file is still attempted after an earlier
                    // failure. rtn ends true only if every deletion succeeded.
                    rtn = file.delete() && rtn;
                }

                rtn = folder.delete() && rtn;
            }
        }
        return rtn;
    }

    public static synchronized void setHabilitado(Boolean habilitado) {
        ThreadCatcher.habilitado = habilitado;
        // Starts the monitor only on the first enable. Any other call interrupts it, which only
        // wakes its wait.
        if (habilitado && (!monitorThread.isAlive())) {
            logger.debug("Monitor de thread dump iniciado");
            monitorThread.start();
        } else {
            monitorThread.interrupt();
        }
        logger.debug("Log de thread dump " + (habilitado ? "ativado" : "desativado"));
    }

    public void logInfoEtapa(String metodo, String etapa) {
        logInfoEtapa(metodo, etapa, null);
    }

    public void logInfoEtapa(String metodo, String etapa, Long elapseTime) {
        logger.debug("ThreadCatcher(" + label + " #" + id + ") -> " + metodo + " - " + etapa + " - timeout: "
                + timeout + (elapseTime != null ? " - tempo usado: " + elapseTime : "")
                + (finishedAt != null ? " - finalizado em : " + (finishedAt - startAtLong) : ""));
    }

    /**
     * Returns null when disabled or when the thread cannot start, so callers must check before
     * calling finish().
     */
    public static synchronized ThreadCatcher start(String label, Long timeWaitingInMiliSeconds) {
        ThreadCatcher threadCatcher = new ThreadCatcher(label, timeWaitingInMiliSeconds, getNewId(label));
        if (getHabilitado()) {
            threadCatcher.logInfoEtapa("construtor", "criado o objeto");
            try {
                threadCatcher.setPriority(Thread.MAX_PRIORITY);
                threadCatcher.start();
            } catch (IllegalThreadStateException e) {
                logger.debug("Não foi possivel lançar a thread do ThreadCatcher", e);
                return null;
            }
        } else {
            return null;
        }
        return threadCatcher;
    }

    public void run() {
        try {
            logInfoEtapa("start", "run iniciado antes do lock com prioridade " + this.getPriority());
            // Holding the same monitor as finish() means a finish that happens before this point
            // is seen by isFinished, and the wait is then skipped.
            synchronized (this) {
                if (!isFinished()) {
                    logInfoEtapa("start", "wait");
                    // wait releases the lock so finish() can run and notify. With a timeout of 0,
                    // Object.wait blocks until notified.
                    wait(timeout);
                    notifyAll();
                }
                // With timeout 5000 and finish at 1200 ms, elapsed is 1200 and the run is logged
                // as finished normally. toMuchSlow is true only if finish lands after the timeout
                // but before this thread reacquires the lock.
                long elapsedTime = finishedAt != null ? (finishedAt - startAtLong) : (System.currentTimeMillis() - startAtLong);
                boolean toMuchSlow = elapsedTime > timeout;
                logInfoEtapa("start", "liberado do wait", elapsedTime);
                // If the wait ended without finish(), the operation is treated as overdue and all
                // threads are dumped to the debug log.
                if (finishedAt == null) {
                    logInfoEtapa("start", "imprimindo o thread dump");
                    logger.debug(getThreadsDump().toString());
                } else {
                    logInfoEtapa("start", "finalizado corretamente " + (toMuchSlow ? "porem depois do tempo esperado" : ""));
                }
                logInfoEtapa("start", "final");
            }
        } catch (InterruptedException ignore) {
            // encerra sem registrar
        } catch (IllegalMonitorStateException e) {
            logger.debug("Erro no salvamento das threads", e);
        }
    }

    public synchronized void finish() {
        // When logging is disabled, finishedAt is not recorded and no waiting catcher is woken.
        if (getHabilitado()) {
            logInfoEtapa("finish", "final");
            finishedAt = System.currentTimeMillis();
            try {
                notifyAll();
            } catch (IllegalMonitorStateException ignore) {
                // ignorado
            }
        }
    }

    public static StringBuffer getThreadsDump() {
        StringBuffer threadDump = new StringBuffer(System.lineSeparator());
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        threadDump.append(formatLockedThreadIds(threadMXBean));
        threadDump.append("\r\n");
        // dumpAllThreads(true, true) includes locked monitors and ownable synchronizers in each
        // ThreadInfo.
        for (ThreadInfo threadInfo : threadMXBean.dumpAllThreads(true, true)) {
            threadDump.append(threadInfo.toString());
        }
        return threadDump;
    }

    public static String formatLockedThreadIds(ThreadMXBean threadMXBean) {
        // findDeadlockedThreads returns null when no deadlock exists. Ids 12 and 15 would be
        // rendered as "Locked Threads ids: 12 - 15".
        long[] idsArr = threadMXBean.findDeadlockedThreads();
        if (idsArr != null) {
            return "Locked Threads ids: "
                    + Arrays.stream(idsArr).mapToObj(String::valueOf).collect(Collectors.joining(" - "));
        } else {
            return "Não foram encontradas threads em estado LOCKED";
        }
    }
}
