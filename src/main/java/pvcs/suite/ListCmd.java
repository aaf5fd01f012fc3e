/*
 * Implements the list command: it registers its flags, turns parsed flags into a ListCmdOptions,
 * and prints entities from a selection as plain text or XML, or prints the names of entity and
 * attribute types instead. invoke stores the project root in the options and, in normal mode,
 * falls back to the current project when nothing was selected; it then calls list. list brackets
 * the work between beginCommand and endCommand and picks a mode. In normal mode, listNormal walks
 * an iterator built by constructIterator and formats each entity through listEntity, listChildren
 * and listAttributes, which use show to build the name=value lines. Each mode writes to getOut()
 * and flushes at the end.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.CmdArgType;
import pvcs.cmd.CmdArgs;
import pvcs.cmd.CmdContext;
import pvcs.cmd.PvcsCmdArgRequiredException;
import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.cmd.PvcsCmdCancelledException;
import pvcs.cmd.PvcsCmdCantReadArgFile;
import pvcs.cmd.PvcsCmdEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsInstantiationException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.StringUtil;
import pvcs.util.ToParsableString;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmNoSuchRevisionException;

/**
 * Flag handling relies on SuiteCmd: processArg asks the base class first, so a base flag is never
 * seen by the switch below.
 */
public class ListCmd extends SuiteCmd
{
  /**
   * Registers this command's flags. ARG_NONE flags take no value, ARG_MANDATORY flags need one,
   * and ARG_OPTIONAL flags (-a, -ca, -na, -zt) may be given bare, in which case processArg
   * receives a null argument. The third argument of each CmdArgType is the code that processArg
   * switches on.
   */
  public
  ListCmd()
  {
    // The three CMD_* strings are static finals, so they are already set from I18n by class
    // initialisation when this constructor runs.
    super(CMD_NAME, CMD_SUMMARY, CMD_SYNTAX);

    addFlag(new CmdArgType("l", CmdArgType.ARG_NONE, LONG_LISTING));
    addFlag(new CmdArgType("fp", CmdArgType.ARG_NONE, FORMAT_PARSABLE));
    addFlag(new CmdArgType("m", CmdArgType.ARG_MANDATORY, PATTERN));
    addFlag(new CmdArgType("i", CmdArgType.ARG_NONE, PATTERNS_IGNORE_CASE));
    addFlag(new CmdArgType("t", CmdArgType.ARG_MANDATORY, SHOWN_ENTITY_TYPE));
    addFlag(new CmdArgType("nt", CmdArgType.ARG_MANDATORY, HIDDEN_ENTITY_TYPE));
    addFlag(new CmdArgType("a", CmdArgType.ARG_OPTIONAL, SHOWN_ATTRIBUTE));
    addFlag(new CmdArgType("ca", CmdArgType.ARG_OPTIONAL, COMPUTED_ATTRIBUTE));
    addFlag(new CmdArgType("na", CmdArgType.ARG_OPTIONAL, HIDDEN_ATTRIBUTE));
    addFlag(new CmdArgType("z", CmdArgType.ARG_NONE, RECURSE_PROJECTS));
    addFlag(new CmdArgType("zt", CmdArgType.ARG_OPTIONAL, CONTAINER_TYPE));
    addFlag(new CmdArgType("zn", CmdArgType.ARG_MANDATORY, LEAF_TYPE));
    addFlag(new CmdArgType("it", CmdArgType.ARG_NONE, INTROSPECT_ENTITIES));
    addFlag(new CmdArgType("ia", CmdArgType.ARG_NONE, INTROSPECT_ATTRIBUTES));
    addFlag(new CmdArgType("nx", CmdArgType.ARG_NONE, FORMAT_XML_NO_HEADER));
    addFlag(new CmdArgType("fx", CmdArgType.ARG_NONE, FORMAT_XML));
    addFlag(new CmdArgType("lr", CmdArgType.ARG_NONE, DEFAULT_REV));
    addFlag(new CmdArgType("fs", CmdArgType.ARG_NONE, SHOW_FS));

    // Each help line is looked up under listCmdClass by key, with the English text as the
    // fallback.
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_L",
          "  -l                Lists full entity paths rather than just leaf names."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_M",
          "  -m<pattern>       Lists only entities whose name matches the specified" +
                              S.CR +
          "                      pattern. Special characters include ?, *, [ ], [^ ]," +
                              S.CR +
          "                      and \\."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_I",
          "  -i                Ignores case in pattern matching."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_T",
          "  -t<entity type>   Lists only entities of the specified type. Can be" +
                              S.CR +
          "                      repeated. Default is to list all entities. Valid" +
                              S.CR +
          "                      entity types are Workspace, Folder, Project, Branch," +
                              S.CR +
          "                      VersionedFile, Group, User, ProjectRoot, and" +
                              S.CR +
          "                      Revision."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_NT",
          "  -nt<entity type>  Does not list entities of the specified type."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_LR",
          "  -lr               Displays the default revision."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_FS",
          "  -fs               Display file server pseudo attributes.  These include" +
                              S.CR +
          "                      RootLocation and FSRootLocation for the root, and" +
                              S.CR +
          "                      FS attributes for all archive and configuration" +
                              S.CR +
          "                      paths.  An FS attribute value indicates whether the" +
                              S.CR +
          "                      path is on a file server."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_A",
          "  -a[<entity type>:][<attribute type>]" +           S.CR +
          "                    Lists the specified attribute. Can be repeated. Default" +
                              S.CR +
          "                      is to list no attributes. If <entity type> is not" +
                              S.CR +
          "                      given, the given attribute is listed for all entities." +
                              S.CR +
          "                      If <attribute type> is not given, all attributes are" +
                              S.CR +
          "                      listed for the given entity type. If -a is specified by" +
                              S.CR +
          "                      itself, all attributes are listed for all entity types." +
                              S.CR +
          "                      See -ia option for how to get a list of valid" +
                              S.CR +
          "                      attribute types to specify."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_CA",
          "  -ca[<entity type>:][<attribute type>]" + S.CR +
          "                    Lists the computed value of the specified attribute."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_NA",
          "  -na[<entity type>:][<attribute type>]" +          S.CR +
          "                    Does not list the specified attribute."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_Z",
          "  -z                Recursively lists entities in subprojects."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_ZT",
          "  -zt[<entity type>]" +                             S.CR +
          "                    Recurses through children of given entity type. If" +
                              S.CR +
          "                      <entity type> is not given, recurses all entities."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_ZN",
          "  -zn<entity type>  Does not recurse through children of given entity type."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_IT",
          "  -it               Lists all possible entity types."));
    addHelpString(I18n.getStr(listCmdClass, "LIST_HELP_IA",
          "  -ia               Lists all possible attribute types."));
  }


  /**
   * Runs one listing as a command event. An unknown mode value matches no case and prints nothing,
   * but the event is still opened and closed.
   */
  public void
  list(ListCmdOptions options, PvcsSelectionSet selection)
    throws PvcsCmdBadArgException
  {
    PvcsCmdEvent command = getCmdSet().beginCommand(CMD_NAME, options,
                                                    selection);
    try
    {
      switch (options.getMode())
      {
      case ListCmdOptions.NORMAL_MODE: // normal listing
        listNormal(options, selection);
        break;

      case ListCmdOptions.LIST_ENTITY_TYPES_MODE: // introspect entity types
        listEntityTypes(options);
        break;

      case ListCmdOptions.LIST_ATTRIBUTE_TYPES_MODE: // introspect attribute types
        listAttributeTypes(options);
        break;
      }
    }
    finally
    {
      // endCommand sits in the finally block, so every beginCommand is paired with it even when
      // listing throws.
      getCmdSet().endCommand(command);
    }
  }


  /**
   * Entry point for parsed command-line arguments. The cast of getOptions assumes the arguments
   * came from getNewCmdArgs below.
   */
  public Object
  invoke(CmdArgs cmdArgs) throws PvcsCmdArgRequiredException,
                                 PvcsCmdBadArgException,
                                 PvcsWrappedException
  {
    try
    {
      ListCmdOptions rawOptions =
        (ListCmdOptions) cmdArgs.getOptions();
      // The root must be set before list runs: listEntity reads the current user's login through
      // it, and the XML header uses its root path.
      rawOptions.setRoot(getProjectRoot((SuiteCmdArgs) cmdArgs));

      PvcsSelectionSet selection = cmdArgs.getSelection();
      // Only normal mode needs entities. The introspection modes (-it, -ia) work from type
      // information alone, so an empty selection is left empty for them.
      if (selection.isEmpty() &&
          rawOptions.getMode() == ListCmdOptions.NORMAL_MODE &&
          selection.getSize() < 1)
        selection.appendSelection(getCurrentProject((SuiteCmdArgs) cmdArgs));

      list(rawOptions, selection);
      return null;
    }
    catch (Exception th)
    {
      // Any exception, checked or not, goes to wrapCmdSpecificException; if that returns rather
      // than throws, invoke falls through to return null.
      wrapCmdSpecificException(th);
    }

    return null;
  }


  /**
   * Installs a fresh ListCmdOptions so the casts to ListCmdOptions in invoke and processArg hold.
   */
  protected CmdArgs
  getNewCmdArgs()
  {
    CmdArgs cmdArgs = super.getNewCmdArgs();
    cmdArgs.setOptions(new ListCmdOptions());
    return cmdArgs;
  }


  /**
   * Returns true when the flag was consumed here or by the base class, and false for codes this
   * command does not know. Settings that hold a single value are overwritten by later flags: with
   * "-it -ia" the mode ends as attribute-type listing, and the last of -fp, -fx and -nx decides
   * the format.
   */
  protected boolean
  processArg(CmdArgType argType, String nextArg, CmdContext context)
    throws PvcsInstantiationException,
           PvcsCmdBadArgException,
           PvcsCmdCancelledException,
           PvcsCmdCantReadArgFile,
           PvcsWrappedException
  {
    if (super.processArg(argType, nextArg, context))
      return true;

    ListCmdOptions options =
      (ListCmdOptions) ((SuiteCmdArgs) context.m_cmdArgs).getOptions();
    switch (argType.getArgCode())
    {
    case LONG_LISTING:
      options.setLongListing(true);
      break;

    case FORMAT_PARSABLE:
      options.setFormat(ListCmdOptions.FORMAT_PARSABLE); // parsable format
      break;

    case PATTERN:
      options.addPattern(StringUtil.quoteAndStrip(nextArg, null));
      break;

    case PATTERNS_IGNORE_CASE:
      options.setPatternsIgnoreCase(true);
      break;

    case SHOWN_ENTITY_TYPE:
      options.addShownEntityType(nextArg);
      break;

    case HIDDEN_ENTITY_TYPE:
      options.addHiddenEntityType(nextArg);
      break;

    case SHOWN_ATTRIBUTE:
      {
        // One-element arrays act as out-parameters for parseEntityColonAttribute. For example,
        // "-aFolder:Name" yields "Folder" and "Name", and a bare -a yields null for both.
        String[] typeName = new String[1], attrName = new String[1];
        parseEntityColonAttribute(typeName, attrName, nextArg);
        // Passing 1 sets the stored-value bit, which listAttributes tests with m_whichValue & 1.
        options.addShownAttribute(typeName[0], attrName[0], 1); // stored value
      }
      break;

    case COMPUTED_ATTRIBUTE:
      {
        String[] typeName = new String[1], attrName = new String[1];
        parseEntityColonAttribute(typeName, attrName, nextArg);
        // Passing 2 sets the computed-value bit, which listAttributes tests with m_whichValue & 2.
        options.addShownAttribute(typeName[0], attrName[0], 2); // computed value
      }
      break;

    case HIDDEN_ATTRIBUTE:
      {
        String[] typeName = new String[1], attrName = new String[1];
        parseEntityColonAttribute(typeName, attrName, nextArg);
        options.addHiddenAttribute(typeName[0], attrName[0]);
      }
      break;

    case RECURSE_PROJECTS:
      // -z, -zt and -zn all switch recursion on. -z also registers an empty container type, while
      // -zt adds a type only when one was given.
      options.setRecursive(true);
      options.addContainerType("");
      break;

    case CONTAINER_TYPE:
      options.setRecursive(true);
      if (nextArg != null)
        options.addContainerType(nextArg);
      break;

    case LEAF_TYPE:
      options.setRecursive(true);
      options.addLeafType(nextArg);
      break;

    case INTROSPECT_ENTITIES:
      // The introspection flags only change the mode. Entity and attribute filters given with -t,
      // -nt, -a and -na still shape what those modes print.
      options.setMode(ListCmdOptions.LIST_ENTITY_TYPES_MODE);
      break;

    case INTROSPECT_ATTRIBUTES:
      options.setMode(ListCmdOptions.LIST_ATTRIBUTE_TYPES_MODE);
      break;

    case FORMAT_XML:
      options.setFormat(ListCmdOptions.FORMAT_XML); // xml with header
      break;

    case FORMAT_XML_NO_HEADER:
      options.setFormat(ListCmdOptions.FORMAT_XML_NO_HEADER); // xml without header
      break;

    case DEFAULT_REV:
      options.setShowDefaultRevision(true);
      break;

    case SHOW_FS:
      options.setShowFileServer(true);
      break;

    default:
      return false;
    }

    return true;
  }


  /**
   * When the arguments carry m_ignoreMissingEntities, a selection argument that does not resolve
   * is dropped without the base class's handling.
   */
  protected void
  handleBadSelection(CmdContext context, String arg)
  {
    if (! ((SuiteCmdArgs) context.m_cmdArgs).m_ignoreMissingEntities)
      super.handleBadSelection(context, arg);
  }


  /**
   * Prints every entity reached from the selection. The iterator is handed to
   * ProjectFileAPI.setThreadQueue and reset, and ProjectFileAPI.primeStats is called, all before
   * the first hasMoreElements.
   */
  private void
  listNormal(ListCmdOptions options, PvcsSelectionSet selection)
    throws PvcsCmdBadArgException
  {
    PvcsEntityIterator entities =
        constructIterator(options, selection);
    ProjectFileAPI.setThreadQueue(entities);
    entities.reset();
    ProjectFileAPI.primeStats();
        
    // setup xml helper, if user wants it
    boolean useXml = ((options.getFormat() == ListCmdOptions.FORMAT_XML)
      || (options.getFormat() == ListCmdOptions.FORMAT_XML_NO_HEADER));
    // The helper stays null in text mode and is only touched under useXml.
    ListXmlHelper listXmlHelper = null;
    if (useXml)
    {
      listXmlHelper = new ListXmlHelper(getOut());
      listXmlHelper.startDocument(options.getFormat(),
        options.getRoot().getRootPath());
    }

    while (entities.hasMoreElements())
    {
      PvcsEntity entity = (PvcsEntity) entities.nextElement();
      
      if (useXml) // xml formatter handles entity
      {
        listXmlHelper.addEntity(options, entity);
      }
      else // plain text version
      {
          
        // With a long listing, or with no recursion, each entity from the iterator is printed by
        // listEntity on its own. A recursive short listing instead prints one block per container
        // that is not treated as a leaf: a header, then the listing of its direct children. An
        // entity that is not a container prints nothing in this branch; it appears only inside its
        // parent's block.
        if (options.getLongListing() || ! options.getRecursive())
        {
          String listedEntity = listEntity(options, entity);
          if (listedEntity != null)
            getOut().print(listedEntity);
        }
        else
        {
          if (entity.isContainer() && ! options.isLeafType(entity))
          {
            PvcsContainer parent = entity.getPvcsContainer();
            String listedContents = listChildren(options, parent);
            // The header is printed only when at least one child produced non-blank text, so a
            // container whose children were all filtered out leaves no trace.
            if (listedContents != null && listedContents.trim().length() > 0)
            {
              printContainerHeader(parent);
              getOut().print(listedContents);
            }
          }
        }
      } // end else

    }

    if (useXml)
    {
      listXmlHelper.endDocument();
    }

    // Flushes in both text and XML mode, after endDocument in the XML case.
    getOut().flush();
  }


  /**
   * Builds the list that EntityIterator walks. Each selected entity is added. A container that
   * recursion applies to is also followed by a RecursiveContainerIterator over its contents. That
   * iterator uses the options' treat-as-leaf predicate, so containers of -zn types are not
   * descended.
   */
  private PvcsEntityIterator
  constructIterator(ListCmdOptions options, PvcsSelectionSet workingSet)
    throws PvcsCmdBadArgException
  {
    Vector wholeList = new Vector();

    Enumeration selections = workingSet.getSelections();
    while (selections.hasMoreElements())
    {
      PvcsEntity entity = (PvcsEntity) selections.nextElement();

      if (options.getRecursive() &&
          entity.isContainer() &&
          ! options.isLeafType(entity))
      {
        PvcsEntityUnaryPredicate filter =
          options.getTreatAsLeafPredicate();
        RecursiveContainerIterator sub =
          new RecursiveContainerIterator(entity.getPvcsContainer(),
                                          filter);
        sub.setSkipChildrenFailed(true);

        // The container itself is added ahead of its sub-iterator, so it is still listed or
        // headed, not just its descendants.
        wholeList.addElement(entity);
        wholeList.addElement(sub);
      }
      else
        wholeList.addElement(entity);
    }

    return new EntityIterator(wholeList);
  }


  /**
   * Prints a blank line and then the localised "Contents of {0}:" line, with {0} replaced by the
   * container's full entity path.
   */
  private void
  printContainerHeader(PvcsContainer container)
  {
    String header =
      I18n.getStr(listCmdClass, "LIST_CONTAINER_HEADER", "Contents of {0}:",
                  container.getEntityPath());
    getOut().println();
    getOut().println(header);
  }


  /**
   * Concatenates listEntity text for the container's direct children only; deeper levels come from
   * the recursive iterator. It returns "" when no child produced text.
   */
  private String
  listChildren(ListCmdOptions options, PvcsContainer container)
    throws PvcsCmdBadArgException
  {
    StringBuffer buf = new StringBuffer("");

    Enumeration children = container.elements();
    while (children.hasMoreElements())
    {
      PvcsEntity entity = (PvcsEntity) children.nextElement();
      String listedEntity = listEntity(options, entity);
      if (listedEntity != null)
        if (listedEntity.length() > 0)
          buf.append(listedEntity);
    }

    return buf.toString();
  }


  /**
   * Returns the text block for one entity, or null when the entity is excluded by the attribute
   * list or name patterns. Users other than "Public" and the current user return at once as a bare
   * name or path line, skipping pattern matching and attributes. A workspace whose owner is none
   * of "Public", the current user or the root's name yields "", which callers print as nothing.
   */
  private String
  listEntity(ListCmdOptions options, PvcsEntity entity)
    throws PvcsCmdBadArgException
  {
    StringBuffer buf = new StringBuffer("");

    if (entity.isA(PvcsTypeManager.USER_ATTRID))
    {
      String userName = entity.getName();
      String currentUser = options.getRoot().getLocator().getRootLogin().getUserId();

      if (! (userName.equals("Public") ||
             userName.equals(currentUser)))
      {
        if (options.getLongListing())
          return new StringBuffer().append(entity.getEntityPath())
                                   .append(S.CR).toString();
        else
          return new StringBuffer().append(userName)
                                   .append(S.CR).toString();
      }
    }
    else if (entity.isA(PvcsTypeManager.WORKSPACE_ATTRID))
    {
      String owner = PvcsTypeManager.getPvcsWorkspace(entity).getOwner();
      String currentUser = options.getRoot().getLocator().getRootLogin().getUserId();

      if (! (owner.equals("Public") ||
             owner.equals(currentUser) ||
             owner.equals(options.getRoot().getName())))
        return buf.toString();
    }

    // A null list from getListedAttrs excludes the entity entirely; this check runs before pattern
    // matching.
    Vector listedAttrs = options.getListedAttrs(entity);
    if (listedAttrs == null)
      return null;

    if (! options.nameMatchesAPattern(entity))
      return null;

    // Small shortcut: If this is a versioned item and user wants the default
    // revision, set that up.
    boolean showDefRev = options.getShowDefaultRevision() &&
        entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID);
    
    // A leading blank line separates entity blocks whenever attribute lines or a default revision
    // follow the name.
    if (options.hasListedAttrs() || showDefRev)
    {
      buf.append(S.CR);
    }

    boolean isRoot = entity.isRoot();
    // A root entity always shows its full entity path, even in a short listing.
    if (options.getLongListing())
      buf.append(entity.getEntityPath());
    else if (isRoot)
      buf.append(entity.getEntityPath());
    else
      buf.append(entity.getName());
    buf.append(S.CR);

    String[] attrs = listAttributes(options, entity);
    if (attrs != null && attrs.length > 0)
    {
      for (int i = 0; i < attrs.length; i++)
      {
        buf.append(attrs[i]);
        buf.append(S.CR);
      }
    }

    // OK, ready to show default revision
    if (showDefRev)
    {
      VersionedItem vi = (VersionedItem) entity;
      String defRevName = "";
      try
      {
        defRevName = vi.getDefaultRevision();
        defRevName = vi.getBranchTip(defRevName);
      }
      catch (VmNoSuchRevisionException vnsre)
      {
        // Do nothing.
      }
      buf.append(DEFAULT_REV_CONSTANT);
      buf.append(defRevName);
      buf.append(S.CR);
    }

    // Attributes of referenced entities are appended, each line prefixed with the referenced
    // entity's type name and a colon, as "<type>:<name>=<value>". The same shown-attribute
    // settings apply to them through listAttributes.
    if (entity.hasRefs())
    {
      Vector refs = entity.getRefs();
      Enumeration refEntities = entity.getRefs().elements();
      while (refEntities.hasMoreElements())
      {
        PvcsEntity refEntity = (PvcsEntity) refEntities.nextElement();
        String[] refAttrs = listAttributes(options, refEntity);
        if (refAttrs != null && refAttrs.length > 0)
        {
          for (int i = 0; i < refAttrs.length; i++)
          {
            String refEntityTypeName =
              refEntity.getType().getName();
            buf.append(new StringBuffer().append(refEntityTypeName)
                                         .append(":")
                                         .append(refAttrs[i])
                                         .toString());
            buf.append(S.CR);
          }
        }
      }
    }

    return buf.toString();
  }


  /**
   * Returns one "name=value" string per output line. The array is empty when the entity has no
   * listed attributes, and then the attribute loading below is skipped.
   */
  private String[]
  listAttributes(ListCmdOptions options, PvcsEntity entity)
    throws PvcsCmdBadArgException
  {
    Vector buffer = new Vector();

    Vector listedAttrs = options.getListedAttrs(entity);
    if (listedAttrs != null && listedAttrs.size() > 0)
    {
      try
      {
        // Attributes are loaded only when the helper reports they are out of sync. Any failure is
        // swallowed, so an unreadable attribute later shows as an empty value instead of aborting
        // the listing.
        if (! entity.getPvcsAttributeHelper().inSyncAttributesUnforced())
          entity.getPvcsAttributeHelper().loadAttributes();
      }
      catch (Exception th)
      {
      }

      PvcsType entityType = entity.getType();
      Enumeration allShownAttrs = listedAttrs.elements();

      // Special case to print the root location.
      if (options.getShowFileServer() && entity.isRoot())
      {
        PvcsProjectRoot root = (PvcsProjectRoot)
                               entity.getInterface(PvcsTypeManager.ROOT_ATTRID);
        show(options, "RootLocation", root.getRootPath(),
             buffer, true);
      }

      while (allShownAttrs.hasMoreElements())
      {
        ListCmdOptions.ListedAttr shownAttr =
          (ListCmdOptions.ListedAttr) allShownAttrs.nextElement();

        // Set up name, value and reference to use - trick here is to be
        // ready to deal with special pseudo attributes.
        String attrName;
        PvcsTypeId attrId = null;  // Will be null for pseudo attrs.
        // The EntityType pseudo attribute has no attribute type id. Its stored and computed values
        // are both the entity's type name.
        if (shownAttr.m_isEntityType)
        {
          attrName = "EntityType";
        }
        else
        {
          attrId = shownAttr.m_attrTypeId;
          attrName = entityType.getAttributeType(attrId).getName();
        }

        Object attrValue;
        // stored value requested
        if ((shownAttr.m_whichValue & 1) != 0)
        {
          if (shownAttr.m_isEntityType)
          {
            attrValue = entity.getType().getName();
          }
          else
          {
            try
            {
              attrValue = entity.getPvcsAttributeHelper().getAttribute(attrId);
            }
            catch (PvcsRuntimeException prte)
            {
              attrValue = "";
            }
          }

          if (attrValue == null)
            attrValue = "";

          show(options, attrName, attrValue, buffer,
               shownAttr.m_possibleFSPath);
        }

        // computed value requested
        if ((shownAttr.m_whichValue & 2) != 0)
        {
          if (shownAttr.m_isEntityType)
          {
            attrValue = entity.getType().getName();
          }
          else
          {
            try
            {
              // A computed value of null falls back to the stored value. A runtime failure in
              // either lookup gives "", and a remaining null is also turned into "".
              attrValue =
                entity.getPvcsAttributeHelper().computeAttribute(attrId);
              if (attrValue == null)
                attrValue =
                  entity.getPvcsAttributeHelper().getAttribute(attrId);
            }
            catch (PvcsRuntimeException prte)
            {
              attrValue = "";
            }
          }

          if (attrValue == null)
            attrValue = "";

          show(options, attrName, attrValue,
               buffer, shownAttr.m_possibleFSPath);
        }
      }
    }

    String[] bufferArray = new String[buffer.size()];
    buffer.copyInto(bufferArray);
    return bufferArray;
  }


  /**
   * Prints, one per line, the names of the entity types that the options select (all types unless
   * -t or -nt narrow them).
   */
  private void
  listEntityTypes(ListCmdOptions options)
    throws PvcsCmdBadArgException
  {
    Enumeration entityTypes = options.getListedEntityTypes();
    while (entityTypes.hasMoreElements())
    {
      PvcsTypeId nextId = (PvcsTypeId) entityTypes.nextElement();
      String typeName = options.getTypeManager().getType(nextId).getName();
      getOut().println(typeName);
    }

    getOut().flush();
  }


  /**
   * For each selected entity type, prints one "Entity:Attribute" line per listed attribute type,
   * using EntityType for the pseudo attribute. It then prints one "Entity.Child" line per
   * referenced entity type.
   */
  private void
  listAttributeTypes(ListCmdOptions options)
    throws PvcsCmdBadArgException
  {
    Enumeration entityTypes = options.getListedEntityTypes();
    while (entityTypes.hasMoreElements())
    {
      PvcsTypeId entityTypeId = (PvcsTypeId) entityTypes.nextElement();
      PvcsType entityType =
        options.getTypeManager().getType(entityTypeId);
      String entityTypeName = entityType.getName();

      Enumeration attrs = options.getListedAttrs(entityTypeId).elements();
      while (attrs.hasMoreElements())
      {
        ListCmdOptions.ListedAttr listedAttr =
          (ListCmdOptions.ListedAttr) attrs.nextElement();

        PvcsTypeId attrTypeId = null;
        String typeName;
        if (listedAttr.m_isEntityType)
          typeName = "EntityType";
        else
        {
          typeName = entityType.getAttributeType(listedAttr.m_attrTypeId)
                               .getName();
        }
        getOut().println(new StringBuffer().append(entityTypeName)
                                           .append(":")
                                           .append(typeName)
                                           .toString());
      }

      // describe child types as well
      java.util.Vector childTypeIds = entityType.getRefEntityTypes();
      if (childTypeIds != null)
      {
        if (childTypeIds.size() > 0)
        {
          for (int i = 0; i < childTypeIds.size(); i++)
          {
            PvcsTypeId childTypeId = (PvcsTypeId) childTypeIds.elementAt(i);
            String typeName = options.getTypeManager().getType(childTypeId).getName();
            getOut().println(entityTypeName + "." + typeName);
          }
        }
      }
    }

    getOut().flush();
  }


  /**
   * Splits an "<entity>:<attribute>" argument at the first colon. null or "" gives null and null,
   * "Name" gives null and "Name", and "Folder:" gives "Folder" and null. "A:B:C" gives "A" and
   * "B:C", and ":Name" gives "" (not null) and "Name".
   */
  private static void
  parseEntityColonAttribute(String[] returnEntity,
                            String[] returnAttr, String entityAttrCombo)
  {
    if (entityAttrCombo == null || entityAttrCombo.length() == 0)
    {
      returnEntity[0] = null;
      returnAttr[0] = null;
      return;
    }

    int firstColon = entityAttrCombo.indexOf(':');
    if (firstColon < 0)
    {
      returnEntity[0] = null;
      returnAttr[0] = entityAttrCombo;
    }
    else
    {
      String firstPart = entityAttrCombo.substring(0, firstColon);
      String secondPart = entityAttrCombo.substring(firstColon + 1);
      if (secondPart.length() == 0)
      {
        returnEntity[0] = firstPart;
        returnAttr[0] = null;
      }
      else
      {
        returnEntity[0] = firstPart;
        returnAttr[0] = secondPart;
      }
    }
  }


  /**
   * Passes the value through unchanged unless -fs is on and the listed attribute may hold a
   * file-server path; then fileServerCheck2 decides.
   */
  private Object
  fileServerCheck(ListCmdOptions options, ListCmdOptions.ListedAttr la,
                  Object value)
  {
    if (!options.getShowFileServer() || !la.m_possibleFSPath)
      return value;
    return fileServerCheck2(value);
  }


  /**
   * A String path that ProjectFileAPI says should use the file server comes back prefixed with a
   * row of asterisks. Non-strings, other paths and FsApiException failures return the value
   * unchanged.
   */
  private Object
  fileServerCheck2(Object value)
  {
    if (!(value instanceof String))
      return value;
    String localPath = (String) value;
    try
    {
      if (!ProjectFileAPI.shouldUseFileServer(localPath))
        return value;
      return "******************************** " + (String) value;
    }
    catch (FsApiException fse)
    {
      return value;
    }
  }


  /**
   * Adds one "name=value" line to buffer. In parsable format the value goes through
   * ToParsableString, arrays included, and a null value leaves just "name=". Otherwise an Object[]
   * becomes bracketed elements, so {"a","b"} prints as "name=[a][b]".
   */
  private void
  show(ListCmdOptions options, String attrName, Object attrValue,
        java.util.Vector buffer, boolean possibleFsPath)
  {
    StringBuffer asb = new StringBuffer(attrName);
    asb.append('=');
    // parsable format
    if (options.getFormat() == ListCmdOptions.FORMAT_PARSABLE)
    {
      if (attrValue != null)
        asb.append(ToParsableString.toParsableString(attrValue));
    }
    else if (attrValue instanceof Object[])
    {
      Object[] attrArray = (Object[]) attrValue;
      for (int i = 0; i < attrArray.length; i++)
      {
        asb.append('[');
        asb.append(attrArray[i]);
        asb.append(']');
      }
    }
    else
    {
      asb.append(attrValue);
    }
    buffer.addElement(asb.toString());

    // With -fs, a possible path also gets a companion line "FS<name>=yes|no"; for example,
    // RootLocation yields FSRootLocation. It is "yes" only for a String value the file-server
    // check accepts, and a non-string value or an FsApiException gives "no".
    if (possibleFsPath && options.getShowFileServer())
    {
      // The first line was already copied out by toString, so the builder can be cleared and
      // reused.
      asb.setLength(0);
      asb.append("FS");
      asb.append(attrName);
      asb.append('=');
      String isFs = "no";
      if (attrValue instanceof String)
      {
        try
        {
          if (ProjectFileAPI.shouldUseFileServer((String) attrValue))
            isFs = "yes";
        }
        catch (FsApiException fse)
        {
        }
      }
      asb.append(isFs);
      buffer.addElement(asb.toString());
    }
  }


  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so the lookup can run inside the static
   * field initialisers below.
   */
  static Class loadClass(String clsName)
  {
    try { return Class.forName(clsName); }
    catch (ClassNotFoundException ex)
    { throw new NoClassDefFoundError(ex.getMessage());}
  }


  /**
   * Has no initialiser, so it is null when CMD_NAME is initialised. The first of the CMD_*
   * initialisers loads and stores the class, and later uses find it already set.
   */
  static Class listCmdClass;


  /**
   * Resolved once at class initialisation, with "list" as the fallback when no localised text
   * exists.
   */
  public static final String CMD_NAME =
    I18n.getStr(listCmdClass == null ?
                (listCmdClass =
                 loadClass("pvcs.suite.ListCmd")) : listCmdClass,
                "LIST_CMD_NAME", "list");
  public static final String CMD_SUMMARY =
    I18n.getStr(listCmdClass == null ?
                (listCmdClass =
                 loadClass("pvcs.suite.ListCmd")) : listCmdClass,
                "LIST_CMD_SUMMARY", "List - Lists entities, their attributes, and their children, such as the" +
                S.CR +
                "    names and attributes for all entities within a project database" +
                S.CR +
                "    (syntax 1). This command can also return information about the specified" +
                S.CR +
                "    project database (syntax 2 and 3)."
    );
  public static final String CMD_SYNTAX =
    I18n.getStr(listCmdClass == null ?
                (listCmdClass =
                 loadClass("pvcs.suite.ListCmd")) : listCmdClass,
                "LIST_CMD_SYNTAX", "Syntax 1:" + S.CR +
      "  List [-l] [-m<pattern>]... [-i] [-t<entity type>]... [-nt<entity type>]..." +
                                 S.CR +
      "    [-a[<entity type>:][<attribute type>]]..." + S.CR +
      "    [-ca[<entity type>:][<attribute type>]]..." + S.CR +
      "    [-na[<entity type>:][<attribute type>]]... [-z]" + S.CR +
      "    [-zt[<entity type>]]... [-zn<entity type>]... [<entity>]..." + S.CR +
      "Syntax 2:" + S.CR +
      "  List [-t<entity type>]... [-nt<entity type>]... -it" + S.CR +
      "Syntax 3:" + S.CR +
      "  List [-t<entity type>]... [-nt<entity type>]..." + S.CR +
      "    [-a[<entity type>:][<attribute type>]]..." + S.CR +
      "    [-na[<entity type>:][<attribute type>]]... -ia"
        );

  // Argument codes for the flags this command adds.
  public static final int LONG_LISTING =
    2001;
  /**
   * Codes must stay distinct so that each one reaches its own case in processArg. Because the base
   * class is consulted first, a code it also handles would never reach this switch.
   */
  public static final int FORMAT_PARSABLE =
    2002;
  public static final int PATTERN =
    2003;
  public static final int PATTERNS_IGNORE_CASE =
    2004;
  public static final int SHOWN_ENTITY_TYPE =
    2005;
  public static final int HIDDEN_ENTITY_TYPE =
    2006;
  public static final int SHOWN_ATTRIBUTE =
    2007;
  public static final int COMPUTED_ATTRIBUTE =
    2008;
  public static final int HIDDEN_ATTRIBUTE =
    2009;
  public static final int RECURSE_PROJECTS =
    2010;
  public static final int CONTAINER_TYPE =
    2011;
  public static final int LEAF_TYPE =
    2012;
  public static final int INTROSPECT_ENTITIES =
    2013;
  public static final int INTROSPECT_ATTRIBUTES =
    2014;
  public static final int FORMAT_XML_NO_HEADER =
    2015;
  public static final int FORMAT_XML =
    2016;
  public static final int DEFAULT_REV =
    2017;
  public static final int SHOW_FS =
    2018;
  /**
   * Prefix of the line listEntity adds for -lr.
   */
  private static final String DEFAULT_REV_CONSTANT =
    "DefaultRevision=";
  private static final String ROOT_LOCATION =
    "RootLocation";

}
