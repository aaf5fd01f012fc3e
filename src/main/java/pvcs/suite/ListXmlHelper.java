/*
 * Writes a nested XML listing of version-control entities (project roots, projects, versioned
 * files, revisions and branches) through an XmlDataWriter, and keeps a plain-text file of author
 * names. Callers run startDocument, then addEntity once per entity in tree order, then
 * endDocument. addEntity collects the requested attributes with getAttributes and toXmlDataObject,
 * then picks a do* method by the EntityType value. Every do* method except doProjectRoot first
 * calls syncXmlTree, which closes open elements using the depth recorded with each pushed end tag;
 * each then prints a start tag and pushes its own end tag with the path depth. Author names
 * gathered along the way sit in a static map shared by every instance, and endDocument merges that
 * map with the user file.
 */
package pvcs.suite;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import pvcs.cmd.PvcsCmdBadArgException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.vm.param.LockInfo;

public class ListXmlHelper
{
   /**
    * Copies each named attribute that src holds into copy, in the order of toAddAttrs; names src
    * lacks are skipped without notice. A name whose value is a store rather than a pair throws
    * ClassCastException, which is caught per name so the remaining names are still copied and an
    * XML comment is written instead.
    */
   private void addAttributes(String srcFName, XmlDataStore src,
                              String[] toAddAttrs,
                              XmlDataStore copy)
   {
      XmlDataObject curAttr;
      String curName;
      for (int i = 0; i < toAddAttrs.length; ++i)
      {
         try
         {
            curAttr = src.get(toAddAttrs[i]);
            if (curAttr != null)
            {
               copy.add((XmlDataPair)curAttr);
               if (toAddAttrs[i].equals("Author"))
               {
                  String name = ((XmlDataPair)curAttr).getValue();
                  // userList is only null before any instance has been constructed; containsKey
                  // keeps each author name once, stored as both key and value.
                  if (userList != null && ! userList.containsKey(name))
                  {
                     userList.put(name, name);
                  }
               }
            }
         }
         catch (ClassCastException e)
         {
            // getKey is the key of the source store itself, e.g. "attr" for an entity's own
            // attributes or a type name for a reference store.
            curName = src.getKey();
            StringBuffer msg = new StringBuffer();
            msg.append(curName);
            msg.append(' ');
            msg.append(srcFName);
            msg.append(": ");
            msg.append(toAddAttrs[i]);
            msg.append(" is not an XmlDataPair");
            m_xml.printComment(msg.toString());
         }
      //end for
      }
   //end addAttributes()
   }

   /**
    * Entry point for one entity. It writes only an XML comment when the access check fails or no
    * attributes are listed for the entity. Otherwise its own attributes go in a store keyed
    * "attr", and referenced entities go in a "refs" store with one child per reference, keyed by
    * that reference's type name.
    */
   public void addEntity(ListCmdOptions listOpt, PvcsEntity e)
      throws PvcsCmdBadArgException
   {
      if (! isOkayToAddEntity(listOpt, e))
      {
         m_xml.printComment("access denied: " + e.getEntityPath());
         return;
      }

      XmlDataStore entityAttrs = getAttributes(listOpt, e);
      if (entityAttrs == null)
      {
         m_xml.printComment("null attributes: " + e.getEntityPath());
         return;
      }
      entityAttrs.setKey("attr");
      XmlDataStore refsAttrs = null;
      // The do* methods read only the first child of refs (getAt(0)) as the parent reference
      // attributes, so the order of getRefs matters.
      if (e.hasRefs())
      {
         refsAttrs = new XmlDataStore("refs");
         Vector refs = e.getRefs();
         Enumeration en = refs.elements();
         XmlDataStore temp;
         while (en.hasMoreElements())
         {
            PvcsEntity refEntity = (PvcsEntity) en.nextElement();
            temp = getAttributes(listOpt, refEntity);
            // getAttributes returns null when nothing is listed for the reference, and the
            // NullPointerException catch below then drops that reference without a comment.
            try
            {
               temp.setKey(refEntity.getType().getName());
               refsAttrs.add(temp);
            }
            catch (NullPointerException npe)
            {}
         }
      }

      String entityPathName = e.getEntityPath();
      try
      {
         // EntityType exists only if the listed attributes include the entity-type entry; when it
         // is absent, get returns null and the NullPointerException handler reports it.
         String value = ((XmlDataPair)entityAttrs.get("EntityType")).getValue();
         // getEntityId maps the tag text to its index in TAGS, e.g. "Revision" gives REVISION (5).
         switch (getEntityId(value))
         {
            case PROJECT_ROOT:
               doProjectRoot(entityPathName, entityAttrs, refsAttrs);
               break;
            case PROJECT:
               doProject(entityPathName, entityAttrs, refsAttrs);
               break;
            case VERSIONED_FILE:
               doVersionedFile(entityPathName, entityAttrs, refsAttrs);
               break;
            case REVISION:
               doRevision(entityPathName, entityAttrs, refsAttrs);
               break;
            case BRANCH:
               doBranch(entityPathName, entityAttrs, refsAttrs);
               break;
            case UNKNOWN_ENTITY:
            default:
               StringBuffer msg = new StringBuffer(entityPathName);
               msg.append(" type: ");
               msg.append(value);
               msg.append(" unexpected");
               m_xml.printComment(msg.toString());
               break;
         }
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName + " is not an XmlDataPair");
      }
      catch (NullPointerException npe)
      {
         m_xml.printComment("Could not find EntityType for " + entityPathName);
      }
   }

   /**
    * Opens a Branch element carrying the entity path and, when present, the Name from the first
    * reference store; entityAttrs is not read. Any missing or mistyped piece leaves the tag with
    * just the path.
    */
   private void doBranch(String entityPathName, XmlDataStore entityAttrs,
                         XmlDataStore refAttrs)
   {
      syncXmlTree(entityPathName, BRANCH);
      XmlDataStore root = new XmlDataStore();
      root.add(ENTITY_PATHNAME, entityPathName);
      int i = 0;
      XmlDataStore refs = null;
      try
      {
         // A null refAttrs leaves refs null, so the tag is written with just the path.
         refs = (XmlDataStore)refAttrs.getAt(i++);
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName +
                  ": references attribute is not an XmlDataStore");
      }
      catch (NullPointerException npe)
      {}

      // When refs is still null, get throws NullPointerException, which is swallowed so the branch
      // is still printed.
      try
      {
         XmlDataPair temp = (XmlDataPair)refs.get("Name");
         if (temp != null)
         {
            root.add(temp);
         }
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName +
               ": references attributes is not an XmlDataPair");
      }
      catch (NullPointerException npe)
      {}

      m_xml.printStartTag(TAGS[BRANCH], root);
      // The pushed depth is what syncXmlTree later compares against to decide when this element
      // closes.
      m_xml.pushEndTag(TAGS[BRANCH], getEntityTreeLevel(entityPathName));
   }

   private void doProject(String entityPathName, XmlDataStore entityAttrs,
                          XmlDataStore refAttrs)
   {
      syncXmlTree(entityPathName, PROJECT);
      // Attribute order in this array fixes attribute order in the start tag; names that
      // entityAttrs lacks are simply omitted.
      String[] aryAttr = {
         "Name",
         "WorkPath",
         "WorkPathNamespace",
         "ArchivePath",
         "ArchiveLocation",
         "VersionSelection",
         "VersionSelectionLabels",
         "VersionSelectionPromoGroup",
         "DefaultVersion",
         "BaseVersion",
         "BranchVersion",
         "DefaultDevPromoGroup",
         "ConfigFlags",
         "ConfigPath"
      };

      XmlDataStore root = new XmlDataStore();
      root.add(ENTITY_PATHNAME, entityPathName);
      addAttributes(entityPathName, entityAttrs, aryAttr, root);
      m_xml.printStartTag(TAGS[PROJECT], root);
      m_xml.pushEndTag(TAGS[PROJECT], getEntityTreeLevel(entityPathName));
   }

   private void doProjectRoot(String entityPathName, XmlDataStore entityAttrs,
                              XmlDataStore refAttrs)
   {
      // Unlike the other element kinds, no syncXmlTree call runs here, so no open elements are
      // closed before this start tag; the list matches doProject plus ToolbarConfigPath.
      String[] aryAttr = {
         "Name",
         "WorkPath",
         "WorkPathNamespace",
         "ArchivePath",
         "ArchiveLocation",
         "VersionSelection",
         "VersionSelectionLabels",
         "VersionSelectionPromoGroup",
         "DefaultVersion",
         "BaseVersion",
         "BranchVersion",
         "DefaultDevPromoGroup",
         "ConfigFlags",
         "ConfigPath",
         "ToolbarConfigPath"
      };

      XmlDataStore root = new XmlDataStore();
      root.add(ENTITY_PATHNAME, entityPathName);
      addAttributes(entityPathName, entityAttrs, aryAttr, root);
      m_xml.printStartTag(TAGS[PROJECT_ROOT], root);
      m_xml.pushEndTag(TAGS[PROJECT_ROOT], getEntityTreeLevel(entityPathName));
   }

   /**
    * Builds a Revision start tag from the path, the entity's own Name, and Author, LockCount and
    * the two dates taken from the first reference store. It then writes child elements for the
    * change description and for each lock, promotion group, label and floating label.
    */
   private void doRevision(String entityPathName, XmlDataStore entityAttrs,
                           XmlDataStore refAttrs)
   {
      syncXmlTree(entityPathName, REVISION);

      String[] nameAttr = { "Name" };
      String[] refAttrList = {
         "Author",
         "LockCount",
         "ModificationDate",
         "CheckedInDate"
      };

      XmlDataStore root = new XmlDataStore();
      root.add(ENTITY_PATHNAME, entityPathName);
      addAttributes(entityPathName, entityAttrs, nameAttr, root);
      int i = 0;
      XmlDataStore parentRefAttrs = null;
      try
      {
         // Like doBranch, a null refAttrs leaves parentRefAttrs null.
         parentRefAttrs = (XmlDataStore)refAttrs.getAt(i++);
         // Authors found here are added to userList by addAttributes, which is how revision
         // listings feed the user file.
         addAttributes(entityPathName, parentRefAttrs, refAttrList, root);
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName +
               ": references attributes is not an XmlDataStore");
      }
      catch (NullPointerException npe)
      {}
      m_xml.printStartTag(TAGS[REVISION], root);
      m_xml.pushEndTag(TAGS[REVISION], getEntityTreeLevel(entityPathName));
      // Without a parent reference store the Revision element keeps only its start-tag attributes
      // and gets no children.
      if (parentRefAttrs == null) { return; }

      // Print description node
      try
      {
         // A missing ChangeDescription makes get return null, so pair.getKey throws
         // NullPointerException and the "description is null" comment is written instead.
         XmlDataPair pair = (XmlDataPair)parentRefAttrs.get("ChangeDescription");
         m_xml.printElement(pair.getKey(), pair.getValue());
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName +
               ": references attributes is not an XmlDataPair");
      }
      catch (NullPointerException npe)
      {
         m_xml.printComment(entityPathName + ": description is null");
      }

      // Print attributes which require 2 tags.
      int attrCnt = parentRefAttrs.size();
      for (int j = 0; j < attrCnt; j++)
      {
         XmlDataObject temp = parentRefAttrs.getAt(j);
         String attrName = temp.getKey();
         int k, listCnt;
         if (attrName.equals("Locks"))
         {
            // Each Locks entry is a store built by toXmlDataObject from a LockInfo, and its fields
            // become the attributes of an empty LockInfo element.
            XmlDataStore tempDataStore = (XmlDataStore)temp;
            listCnt = tempDataStore.size();
            for (k = 0; k < listCnt; ++k)
            {
               m_xml.printEmptyElement("LockInfo",
                                       (XmlDataStore)tempDataStore.getAt(k));
            }
         }
         else if (attrName.equals("PromotionGroups"))
         {
            XmlDataStore tempDataStore = (XmlDataStore)temp;
            listCnt = tempDataStore.size();
            for (k = 0; k < listCnt; ++k)
            {
               // List items are pairs, and each value becomes a Name attribute, e.g. groups
               // {"DEV","QA"} yield two PromotionGroup elements.
               m_xml.printEmptyElement("PromotionGroup", "Name",
                                       ((XmlDataPair)tempDataStore.getAt(k)).
                                       getValue());
            }
         }
         else if (attrName.equals("Labels"))
         {
            XmlDataStore tempDataStore = (XmlDataStore)temp;
            listCnt = tempDataStore.size();
            for (k = 0; k < listCnt; ++k)
            {
               m_xml.printEmptyElement("Label", "Name",
                                       ((XmlDataPair)tempDataStore.getAt(k)).
                                       getValue());
            }
         }
         else if (attrName.equals("FloatingLabels"))
         {
            XmlDataStore tempDataStore = (XmlDataStore)temp;
            listCnt = tempDataStore.size();
            for (k = 0; k < listCnt; ++k)
            {
               m_xml.printEmptyElement("FloatingLabel", "Name",
                                       ((XmlDataPair)tempDataStore.getAt(k)).
                                       getValue());
            }
         }
      //end for
      }
   //end doRevision
   }

   /**
    * Builds a VersionedFile start tag with attributes in this order: path, Name and ArchivePath
    * from the entity, the five reference attributes, then WorkPath and WorkPathNamespace. It then
    * writes the workfile description and one LockInfo element per lock.
    */
   private void doVersionedFile(String entityPathName, XmlDataStore entityAttrs,
                                XmlDataStore refAttrs)
   {
      syncXmlTree(entityPathName, VERSIONED_FILE);

      String[] nameAttr = { "Name", "ArchivePath" };
      String[] wrkPathAttr = { "WorkPath", "WorkPathNamespace" };
      String[] refAttrList = {
         "ArchiveOwner",
         "CreateTime",
         "LockCount",
         "RevisionCount",
         "LastCheckin"
      };

      XmlDataStore root = new XmlDataStore();
      root.add(ENTITY_PATHNAME, entityPathName);
      addAttributes(entityPathName, entityAttrs, nameAttr, root);
      int i = 0;
      XmlDataStore parentRefAttrs = null;
      try
      {
         parentRefAttrs = (XmlDataStore)refAttrs.getAt(i++);
         addAttributes(entityPathName, parentRefAttrs, refAttrList, root);
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName +
               ": references attributes is not an XmlDataStore");
      }
      catch (NullPointerException npe)
      {}
      // WorkPath attributes are added after the reference attributes, so they come last in the
      // tag.
      addAttributes(entityPathName, entityAttrs, wrkPathAttr, root);
      m_xml.printStartTag(TAGS[VERSIONED_FILE], root);
      m_xml.pushEndTag(TAGS[VERSIONED_FILE], getEntityTreeLevel(entityPathName));
      if (parentRefAttrs == null) { return; }

      // Print description node
      try
      {
         XmlDataPair pair = (XmlDataPair)parentRefAttrs.get("WorkfileDescription");
         m_xml.printElement(pair.getKey(), pair.getValue());
      }
      catch (ClassCastException cce)
      {
         m_xml.printComment(entityPathName + ": description is not an XmlDataPair");
      }
      catch (NullPointerException npe)
      {
         m_xml.printComment(entityPathName + ": null description");
      }

      // Print attributes which require 2 tags.
      int attrCnt = parentRefAttrs.size();
      for (int j = 0; j < attrCnt; j++)
      {
         XmlDataObject temp = parentRefAttrs.getAt(j);
         String attrName = temp.getKey();
         int k, listCnt;
         // Here the lock list is keyed "LockInfo", whereas doRevision looks for "Locks"; the key
         // is the attribute type name chosen in getAttributes.
         if (attrName.equals("LockInfo"))
         {
            XmlDataStore tempDataStore = (XmlDataStore)temp;
            listCnt = tempDataStore.size();
            for (k = 0; k < listCnt; ++k)
            {
               m_xml.printEmptyElement("LockInfo",
                                       (XmlDataStore)tempDataStore.getAt(k));
            }
         }
      //end for
      }
   //end doVersionedFile
   }

   /**
    * Flushes the XML output, then merges collected author names with the user file. On the first
    * call in the process, it reads the file location from the first line of arcUserListLoc and
    * falls back to archiveUserList.txt when that file cannot be read.
    */
   public void endDocument()
   {
      m_xml.flush();
      if (! userListPathSet)
      {
         // userListPathSet is static, so the location lookup happens once per loaded class, not
         // once per document.
         userListPathSet = true;
         try
         {
            //userListFileLoc set with location of user list file.
            BufferedReader in =
               new BufferedReader(new FileReader(userListTmpFile));
            userListFileLoc = in.readLine();
            in.close();
         }
         catch (IOException io1)
         {
            userListFileLoc = "archiveUserList.txt";
         }
      }

      // Make sure that the current version of user file contains all user
      // names found when this archive was queried.
      String line;
      BufferedReader in = null;
      int cnt = 0;
      // The size is taken before merging, so it counts only names collected from the archive and
      // from earlier merges, while cnt counts lines in the file.
      userListSize = userList.size();
      File userFile = new File(userListFileLoc);
      if (userFile.isFile())
      {
         try
         {
            in = new BufferedReader(new FileReader(userFile));
            while ((line = in.readLine()) != null)
            {
               ++cnt;
               if (! userList.containsKey(line))
               {
                  userList.put(line, line);
               }
            }
            // Each line of the file is treated as one user name; names already collected are not
            // added again.
            if (in != null) { in.close(); }
          //end if valid file
         }
         catch (IOException io1)
         {
            System.err.println("IOException reading \"" + userListFileLoc +
                               "\"\n" + io1);
         }
       //end if file exists
      }

      // Write user file for later execution if forceUserFileWrite is true or
      // if the number of users in the file do not equal the number of users
      // in the union of the file and the list built up from all users on the
      // queried archive.
      if (forceUserFileWrite || userListSize != cnt)
      {
         // The flag is cleared before writing, so later calls rewrite only on a count mismatch,
         // even if creating the file fails now.
         forceUserFileWrite = false;
         PrintWriter out = null;
         try
         {
            out = new PrintWriter(new OutputStreamWriter (new
               BufferedOutputStream(new FileOutputStream(userFile))));
         }
         catch (IOException io2)
         {
            System.err.println("Unable to create \"" + userListFileLoc + "\"");
         }

         if (out != null)
         {
            // Names are written one per line in HashMap iteration order, which is unsorted.
            Collection keys = userList.values();
            Iterator uNames = keys.iterator();
            while (uNames.hasNext())
            {
               String uName = (String)uNames.next();
               out.println(uName);
            }
            out.close();
         }
       //end write user file
      }
   //end endDocument()
   }

   /**
    * Returns a flat store of XML objects, one per listed attribute in listOpt order, or null
    * (after a comment) when nothing is listed for the entity. Out-of-sync attributes are loaded
    * first, and any exception from that load is ignored. Each listed entry is either the
    * EntityType entry or an attribute type id whose name comes from the entity's type.
    */
   private XmlDataStore getAttributes(ListCmdOptions listOpt,
                                      PvcsEntity entity)
       throws PvcsCmdBadArgException
   {
      PvcsAttributeHelper attrHelper;
      PvcsType type;
      PvcsTypeId id;

      Vector listedAttrs = listOpt.getListedAttrs(entity);
      if (listedAttrs == null)
      {
         m_xml.printComment("null listedAttrs");
         return null;
      }

      XmlDataStore attributes = new XmlDataStore();

      try
      {
         if (! entity.getPvcsAttributeHelper().inSyncAttributesUnforced())
         {
            entity.getPvcsAttributeHelper().loadAttributes();
         }
      }
      catch (Exception e) {}

      type = entity.getType();

      // Create a new collection of attributes in XML
      for (Enumeration e = listedAttrs.elements(); e.hasMoreElements(); )
      {
         id = null;

         ListCmdOptions.ListedAttr la =
            (ListCmdOptions.ListedAttr)e.nextElement();
         boolean isEntityType = la.m_isEntityType;
         // bit 2: computed value, bit 1: non-computed value
         boolean isComputedValue = (la.m_whichValue & 2) != 0;
         boolean isNonComputedValue = ((la.m_whichValue & 1) != 0);

         String attrName = null;

         if (isEntityType)
         {
            attrName = "EntityType";
         }
         else
         {
            id = la.m_attrTypeId;
            attrName = type.getAttributeType(id).getName();
         }

         if (! isComputedValue && ! isNonComputedValue)
         {
            m_xml.printComment("not isComputedValue | isNonComputeValue");
            continue;
         }

         Object attrValue = null;

         if (isEntityType)
         {
            attrValue = entity.getType().getName();
         }

         else
         {
            attrHelper = entity.getPvcsAttributeHelper();
            try
            {
               if (isNonComputedValue)
               {
                  attrValue = attrHelper.getAttribute(id);
               }
               else
               {
                  // Computed value requested:
                  // try to compute, then retrieve if computed value not available
                  attrValue = attrHelper.computeAttribute(id);
                  if (attrValue == null)
                  {
                     // Computed value not available now.  Try to retrieve.
                     attrValue = attrHelper.getAttribute(id);
                  }
               }
            }
            catch (PvcsRuntimeException je)
            {
               // On a runtime error the attribute is still emitted, with an empty value.
               attrValue = "";
               System.err.println("PvcsRuntimeException");
            }
         }

         // toXmlDataObject turns the value into a pair or, for locks and lists, a nested store
         // named after the attribute.
         attributes.add(toXmlDataObject(attrName, attrValue));
      }
      return(attributes);
   }

   /**
    * The returned constants equal the TAGS indexes, and syncXmlTree relies on their numeric order.
    */
   private int getEntityId(String name)
   {
      if (name == null) { return UNKNOWN_ENTITY; }
      else if (name.equals(TAGS[PROJECT_ROOT]))
      {
         return PROJECT_ROOT;
      }
      else if (name.equals(TAGS[PROJECT]))
      {
         return PROJECT;
      }
      else if (name.equals(TAGS[VERSIONED_FILE]))
      {
         return VERSIONED_FILE;
      }
      else if (name.equals(TAGS[REVISION]))
      {
         return REVISION;
      }
      else if (name.equals(TAGS[BRANCH]))
      {
         return BRANCH;
      }
      else { return UNKNOWN_ENTITY; }
   }

   /**
    * Counts '/' characters in the path, so "/a/b/c" gives 3 and "a" gives 0; this count is the
    * nesting depth attached to every pushed end tag.
    */
   public int getEntityTreeLevel(String entity)
   {
      int level = 0;
      int fromIndex = 0;
      while (true)
      {
         fromIndex = entity.indexOf('/', fromIndex);
         if (fromIndex < 0) { break; }
         ++level;
         ++fromIndex;
      //end while
      }
      return level;
   }

   /**
    * Only query type 3 writes the XML declaration, the DTD line and a VersionManagerXML start tag
    * with Version, Date and PDBRoot attributes. Its end tag is pushed at depth 1, so syncXmlTree
    * closes it only for an entity of depth 0. For any other query type only the flush happens, and
    * the root store is left unused.
    */
   public void startDocument(int qry, String pdbRoot)
   {
      m_xml.flush();
      // query type 3 produces a full VersionManagerXML document
      if (qry == 3)
      {
         m_xml.printDeclaration("UTF-8");
         m_xml.printDtd(TAGS[VMLIST], "VmExport.dtd");
      }
      XmlDataStore root = new XmlDataStore();
      if (qry == 3)
      {
         root.add("Version", ".9");
         root.add("Date", (new Date()).toString());
         root.add("PDBRoot", pdbRoot);
         m_xml.printStartTag(TAGS[VMLIST], root);
         m_xml.pushEndTag(TAGS[VMLIST], 1);
      }
   }

   /**
    * Closes every pending element whose recorded depth exceeds the new entity's depth. At equal
    * depth it decides between nesting and siblinghood from the two entity kinds.
    */
   private void syncXmlTree(String entity, int entityId)
   {
      XmlDataPair topOfStack;
      int entityLevel = getEntityTreeLevel(entity);
      topOfStack = null;

      if (m_xml.hasMoreEndTags())
      {
         topOfStack = m_xml.getEndTag();
         // Each pushed end tag carries the depth string given to pushEndTag. After each printed
         // end tag, the next pending tag is read until a shallower or equal depth is found or none
         // remain.
         while (entityLevel < Integer.parseInt(topOfStack.getValue()))
         {
            m_xml.printEndTag();
            if (m_xml.hasMoreEndTags())
            {
               topOfStack = m_xml.getEndTag();
            }
            else
            {
               // if stack empty drop from loop
               break;
            }
         }
         if (entityLevel == Integer.parseInt(topOfStack.getValue()))
         {
            int curEntityId = getEntityId(topOfStack.getKey());
            // A project followed by a file at the same depth is treated as closed by the file,
            // e.g. an open Project at depth 2 and a new VersionedFile at depth 2 print one end
            // tag.
            if (curEntityId == PROJECT && entityId == VERSIONED_FILE)
            {
               // project and file at same tree level
               m_xml.printEndTag();
               return;
            }
            else if (curEntityId == BRANCH && entityId == REVISION ||
               curEntityId < entityId)
            {
               return;
            }
            else
            {
               // Equal depth with an equal or smaller id closes the open element, so two Revisions
               // at the same depth become siblings.
               m_xml.printEndTag();
            }
         }
      }
    //end syncXmlTree
   }

   /**
    * Converts one attribute value recursively. A LockInfo becomes a store of its fields, with
    * optional fields only when they are non-null and TimeLocked given in epoch milliseconds.
    * Arrays and Vectors become a store named after the attribute whose children all reuse that
    * name, and null items are skipped. A Date becomes its millisecond count, e.g. new Date(1000)
    * gives "1000". Anything else uses toString.
    */
   private XmlDataObject toXmlDataObject(String name, Object obj)
   {
      XmlDataObject temp;
      if (obj instanceof LockInfo)
      {
         LockInfo li = (LockInfo)obj;
         XmlDataStore lockInfo = new XmlDataStore(name);
         lockInfo.add("LockedRevision", li.getLockedRevision());
         lockInfo.add("ProposedRevision", li.getProposedRevision());
         lockInfo.add("Locker", li.getLocker());

         // If following attributes exist then add them
         // to the lists of attributes
         if (li.getPromotionGroup() != null)
         {
            lockInfo.add("PromotionGroup", li.getPromotionGroup());
         }
         if (li.getWorkItemPath() != null)
         {
            lockInfo.add("WorkitemPath", li.getWorkItemPath());
         }
         if (li.getDescription() != null)
         {
            lockInfo.add("LockDescription", li.getDescription());
         }
         if (li.getTimeLocked() != null)
         {
            lockInfo.add("TimeLocked", Long.toString(li.getTimeLocked().getTime()));
         }
         temp = lockInfo;
      }
      else if (obj instanceof Object[])
      {
         Object[] vec = (Object[])obj;
         int cnt = vec.length;
         XmlDataStore vector = new XmlDataStore(name);
         for (int i = 0; i < cnt; ++i)
         {
            Object obj1 = vec[i];
            if (obj1 != null)
            {
               vector.add(toXmlDataObject(name, obj1));
            }
         }
         temp = vector;
      }
      else if (obj instanceof Vector)
      {
         Vector vec = (Vector)obj;
         int cnt = vec.size();
         // use name for vector so that xml tag is unique
         XmlDataStore vector = new XmlDataStore(name);
         for (int i = 0; i < cnt; ++i)
         {
            Object obj1 = vec.elementAt(i);
            if (obj1 != null)
            {
               vector.add(toXmlDataObject(name, obj1));
            }
         }
         temp = vector;
      }
      else if (obj instanceof Date)
      {
         Date dt = (Date)obj;
         temp = new XmlDataPair(name, Long.toString(dt.getTime()));
      }
      else
      {
         try
         {
            String strVal = obj.toString();
            temp = new XmlDataPair(name, strVal);
         }
         catch (NullPointerException npe)
         {
            // A null value gives obj.toString a NullPointerException, which yields a pair with an
            // empty string.
            temp = new XmlDataPair(name, "");
         }
      }

      return temp;
   }

   /**
    * User entities pass only when their name is "Public" or the root login's user id. Workspace
    * entities also pass when the owner equals the root's name. Every other entity passes.
    */
   private boolean isOkayToAddEntity(ListCmdOptions listOpt, PvcsEntity e)
   {
      if (e.isA(PvcsTypeManager.USER_ATTRID) )
      {
         String uName = e.getName();
         String lName = listOpt.getRoot().getLocator().getRootLogin().getUserId();
         if (! uName.equals("Public") && ! uName.equals(lName))
         {
            return false;
         }
      }
      else if (e.isA(PvcsTypeManager.WORKSPACE_ATTRID) )
      {
         String wsName = PvcsTypeManager.getPvcsWorkspace(e).getOwner();
         String lName = listOpt.getRoot().getLocator().getRootLogin().getUserId();
         if (! wsName.equals("Public") && ! wsName.equals(lName) &&
                   ! wsName.equals(listOpt.getRoot().getName()) )
         {
            return false;
         }
      }
      return true;
    //end isOkayToAddEntity
   }

   /**
    * The static userList is created by the first instance and reused by later ones, so author
    * names build up across every listing in the process.
    */
   public ListXmlHelper(PrintWriter out)
   {
      m_xml = new XmlDataWriter(out, true);
      if (userList == null)
      {
         userList = new HashMap();
      }
   }

   /**
    * The writer also holds the stack of pending end tags and their depths that syncXmlTree and the
    * do* methods work on.
    */
   private XmlDataWriter m_xml = null;

   /**
    * These ids index TAGS, and syncXmlTree compares them numerically, so their order affects which
    * elements nest.
    */
   private static final int UNKNOWN_ENTITY = 0;
   private static final int VMLIST = 1;
   private static final int PROJECT_ROOT = 2;
   private static final int PROJECT = 3;
   private static final int VERSIONED_FILE = 4;
   private static final int REVISION = 5;
   private static final int BRANCH = 6;

   private static final String[] TAGS =
   {
      "UnknownTag", "VersionManagerXML", "ProjectRoot", "Project",
      "VersionedFile", "Revision", "Branch"
   };

   private static final String ENTITY_PATHNAME = "EntityPath";

   private static HashMap userList;
   /**
    * Map size recorded in endDocument before the file's names are merged in.
    */
   private static int userListSize;
   /**
    * Starts true so the first endDocument call always writes the user file.
    */
   private static boolean forceUserFileWrite = true;
   // userListFileLoc set with location of user list file.
   private static String userListFileLoc;
   /**
    * Set after the first location lookup so that arcUserListLoc is read only once.
    */
   private static boolean userListPathSet;
   /**
    * The relative path resolves against the process working directory; its first line names the
    * user list file.
    */
   private static String userListTmpFile = "arcUserListLoc";
}
