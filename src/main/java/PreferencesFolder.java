import java.io.File;

/**
 * This class establishes a folder to store
 * preferences or other user-specific information. There
 * are two places to look for: user.home and user.dir.
 */

public class PreferencesFolder 
{
  /**
   * Ends with "/" once a folder has been accepted; stays empty if none was readable.
   */
  String prefsDir = "";
  boolean isWriteable = false;

  /**
   * Tries user.home/.datathief, user.home/datathief, then the same two under user.dir, and stops
   * at the first readable and writable one. If none is writable the user is alerted, but prefsDir
   * may still hold the last readable folder.
   */
  public PreferencesFolder()
  {
    String home;	// Folder name
    File f;		// File object
    String d;		// Folder name

    /* Try user.home */
    home = System.getProperty("user.home");
    if (home != null)	
    {
      f = new File(home);
      if (!f.exists())	
        home = null;
      else
      {
        /* Try with . */
        d = home+"/.datathief";
        // A readable but read-only folder still sets prefsDir, so a later candidate can replace
        // it.
        if (tryDir(d) && isWriteable)
          return;

        /* Try without . */
        d = home+"/datathief";
        if (tryDir(d) && isWriteable)
          return;
      }
    }

    /* Try user.dir */
    home = System.getProperty("user.dir");
    if (home != null)	
    {
      f = new File(home);
      if (!f.exists())	
        home = null;
      else
      {
        /* Try with . */
        d = home+"/.datathief";
        if (tryDir(d) && isWriteable)
          return;

        /* Try without . */
        d = home+"/datathief";
        if (tryDir(d) && isWriteable)
          return;
      }
    }

    /* Not found */
    new Alert(DtFrame.frame,
      "Could not find a place to create the preferences file");
  }

  /* Access */
  public String getFolder()
  {
    return prefsDir;
  }
  public boolean canWrite()
  {
    return isWriteable;
  }

  /**
   * Try a directory: create if possible. If f
   * exists, then it must be a directory. It must be read-
   * able, but not necessary writeable.
   *
   * @param name Name of directory
   * @return true on success, false otherwise
   */
  private boolean tryDir(String name)
  {
    File f;

    f = new File(name);
    // The result of mkdir is ignored; the checks below decide whether the folder can be used.
    if (!f.exists())
    {
      /* Try to create */
      f.mkdir();

      /* reread */
      f = new File(name);
    }
      
    /* File has to exist and be dir */
    if (!f.exists() || !f.isDirectory())	
      return false;

    /* Is directory: has to be readable */
    if (!f.canRead())
      return false;

    /* Remember folder and note whether it is writeable */
    prefsDir = name+"/";
    // Read-only folders are accepted too; isWriteable records which case applies.
    if (f.canWrite())
      isWriteable = true;
    return true;
  }
}
